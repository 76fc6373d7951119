/*
 * Reads a RandomAccessFile from its current pointer up to an absolute file offset, and reports end
 * of stream once that offset is reached.
 */
package lib.core.app.tree.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class LimitedFileInputStream extends InputStream {
	public RandomAccessFile file;
	/**
	 * An absolute position in the file, not a count of bytes from where reading began.
	 */
	public long limit;
	public LimitedFileInputStream(RandomAccessFile f,long limit){
		file=f;
		this.limit=limit;
	}
	@Override public int read()throws IOException{
		// Each read advances the file's own pointer, which other users of the same file also see.
		if(file.getFilePointer()<limit)return file.read();
		return -1;
	}
	//never reads past the limit
	@Override public int read(byte b[],int off,int len)throws IOException{
		long cursor=file.getFilePointer();
		if(cursor<limit){
			// Example: with the cursor at 90, a limit of 100 and len of 50, at most 10 bytes are
			// read.
			return file.read(b,off,len+cursor>limit?(int)(limit-cursor):len);
		}
		return -1;
	}
	/**
	 * Does nothing, so the file stays open for its owner to close.
	 */
	@Override public void close(){}
}
