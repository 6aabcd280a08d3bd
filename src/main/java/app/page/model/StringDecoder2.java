/*
 * Plain data holder for seven string fields (value, name, label, kind, summary, tag and path),
 * with getters, setters and a labelled toString. All fields are public, so callers can also set
 * them directly without the setters.
 */
package app.page.model;

/**
 * 数据对象
 */
public class StringDecoder2 {


    public String path;

    public String tag;
    /**
     * 值
     */
    public String value;
    /**
     * 名称
     */
    public String name;
    /**
     * 描述
     */
    public String label;
    /**
     * 附带描述
     */
    public String kind;
    /**
     * 内容概要
     */
    public String summary;

    public StringDecoder2() {
    }

    /**
     * Sets only value; the other six fields stay null.
     */
    public StringDecoder2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints every field in a fixed order (value, name, kind, tag, path, summary, label), with
        // labels from the decoders, and puts single quotes around each value.
        return app.strings.StringDecoder.decode(new byte[]{}, 73) + value + "'"
                + app.strings.StringDecoder.decode(new byte[]{}, 33)
                + name + "'"
                + app.strings.AltStringDecoder.decode(new byte[]{}, 74) + kind + "'"
                + app.strings.StringDecoder.decode(new byte[]{}, 2) + tag
                + "'"
                + app.strings.AltStringDecoder.decode(new byte[]{}, 196) + path + "'"
                + app.strings.AltStringDecoder.decode(new byte[]{}, 209) + summary + "'"
                + app.strings.AltStringDecoder.decode(new byte[]{}, 190) + label + "'}";
    }

    public String getPath() {
        return path;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getSummary() {
        return summary;
    }


    public String getKind() {
        return kind;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getTag() {
        return tag;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }

}
