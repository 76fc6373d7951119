/*
 * Path-based checks for reading and writing a path, and for copying or moving from a source path
 * to a target path.
 */
package l.c.a.q.listener;

public interface PathPermissions {
	public boolean canRead(String path);
	public boolean canCopy(String source,String target);
	public boolean canWrite(String path);
	public boolean canMove(String source,String target);
}
