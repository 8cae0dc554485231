/* Stand-in for the vendor application server's boolean value type: "Y", "true" and "1" are true. */
package nc.vo.pub.lang;

import java.io.Serializable;

public class UFBoolean implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final UFBoolean TRUE = new UFBoolean(true);
	public static final UFBoolean FALSE = new UFBoolean(false);
	private final boolean value;

	public UFBoolean(String s) {
		this(s != null && (s.trim().equalsIgnoreCase("Y") || s.trim().equalsIgnoreCase("true")
				|| s.trim().equals("1")));
	}

	private UFBoolean(boolean value) {
		this.value = value;
	}

	public static UFBoolean valueOf(String s) {
		return new UFBoolean(s).value ? TRUE : FALSE;
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFBoolean && value == ((UFBoolean) o).value;
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(value);
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}
}
