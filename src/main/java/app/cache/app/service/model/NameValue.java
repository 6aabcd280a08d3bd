/*
 * Holds a name and value pair in public mutable fields, with setters, a getter for the value, and
 * a toString that puts both, quoted, between decoded label text.
 */
package app.cache.app.service.model;

import app.strings.StringDecoder2;

public class NameValue {

    public String name ;

    public String value ;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[] {}, 80) + name + '\''
                + StringDecoder2.decode(new byte[] {}, 144) + value
                + '\'' + '}';
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
