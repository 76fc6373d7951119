/*
 * Contract for an item that has a path and a string-keyed attribute map, which can be read,
 * replaced whole or set one key at a time, plus an id that can be assigned.
 */
package l.c.a.q.model;

import java.util.Collection;
import java.util.HashMap;

public interface Attributes{
	public String getPath();
	public HashMap getAttributes();
	public void putAttribute(String attribute,String value);
	public void setAttributes(HashMap attrib);
	public void assignId(String id);
	public Collection<String> getAttributeNames();
	public String getAttribute(String name);
}
