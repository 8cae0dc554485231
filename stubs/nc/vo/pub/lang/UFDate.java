/* Stand-in for the vendor application server's date type: holds a LocalDate. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalDate;

public class UFDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private final LocalDate value;

	private UFDate(LocalDate value) {
		this.value = value;
	}

	/* Takes "yyyy-MM-dd", optionally followed by a time part, which is dropped. */
	public static UFDate fromPersisted(String s) {
		return new UFDate(UFDateTime.parse(s).toLocalDate());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDate && value.equals(((UFDate) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
