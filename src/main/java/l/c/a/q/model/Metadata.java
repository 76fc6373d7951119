/*
 * A named holder of a string-to-string property map whose name and properties can both be
 * replaced.
 */
package l.c.a.q.model;

import java.util.HashMap;

public interface Metadata {
	HashMap<String, String> getProperties();
	void setName(String name);
	public String getName();
	public void setProperties(HashMap<String, String>properties);
}
