/*
 * An attributed node that reports a data version, holds a parent of type EncryptionSettings and
 * lists its containers as children.
 */
package l.c.a.q.model;

import app.security.encryption.EncryptionSettings;
import java.util.ArrayList;

public interface Folder extends Attributes {
	public int getDataVersion();
	public EncryptionSettings getParent();
	public void setParent(EncryptionSettings p);
	public ArrayList<Container>getChildren();
}
