/* Stand-in for the vendor application server's time type: holds a LocalTime. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class UFTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private final LocalTime value;

	/* Takes "HH:mm[:ss[.f]]"; a leading date part ("yyyy-MM-dd " or "...T") is dropped. */
	public UFTime(String s) {
		String t = s.trim();
		t = t.substring(Math.max(t.lastIndexOf(' '), t.lastIndexOf('T')) + 1);
		int dot = t.indexOf('.');
		value = LocalTime.parse(dot > 0 ? t.substring(0, dot) : t);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFTime && value.equals(((UFTime) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
	}
}
