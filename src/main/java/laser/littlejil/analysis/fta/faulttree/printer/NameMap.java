package laser.littlejil.analysis.fta.faulttree.printer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pairs each long event name with a single-character variable: a to z, then A to Z, then Greek
 * letters on.
 */
public class NameMap {
	private Map<String, Character> shortNames_ = new HashMap<String, Character>();
	private Map<Character, String> longNames_ = new LinkedHashMap<Character, String>();

	public Character getShortName(String longName) {
		Character shortName = shortNames_.get(longName);
		if (shortName == null) {
			int n = longNames_.size();
			shortName = (char) (n < 26 ? 'a' + n : n < 52 ? 'A' + n - 26 : '\u03b1' + n - 52);
			shortNames_.put(longName, shortName);
			longNames_.put(shortName, longName);
		}
		return shortName;
	}

	public String getLongName(Character shortName) {
		return longNames_.get(shortName);
	}

	public void printMap() {
		for (Map.Entry<Character, String> e : longNames_.entrySet())
			System.out.println(e.getKey() + " = " + e.getValue());
	}
}
