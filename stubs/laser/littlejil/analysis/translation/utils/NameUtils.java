// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NameUtils
{
	/**
	 * An identifier made from name: every character other than a letter, digit or '_' becomes
	 * '_', and a leading digit gets a '_' in front.
	 */
	public static String filterName(String name)
	{
		String ret = filterName(name, '_');
		if (ret.length() > 0 && Character.isDigit(ret.charAt(0)))
			ret = "_" + ret;
		return ret;
	}

	/**
	 * Replaces every character other than a letter, digit or '_' with c.
	 */
	public static String filterName(String name, char c)
	{
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char ch = name.charAt(i);
			sb.append(Character.isLetterOrDigit(ch) || ch == '_' ? ch : c);
		}
		return sb.toString();
	}

	/**
	 * Splits text at c into lines no wider than width, joining pieces that fit on one line; a
	 * piece wider than width is cut. There is always at least one line.
	 */
	public static List<String> split(String text, char c, int width)
	{
		List<String> lines = new ArrayList<String>();
		String line = "";
		for (String piece : text.split(Pattern.quote(String.valueOf(c)), -1))
		{
			while (piece.length() > width)
			{
				if (line.length() > 0)
					lines.add(line);
				lines.add(piece.substring(0, width));
				piece = piece.substring(width);
				line = "";
			}
			if (line.length() == 0)
				line = piece;
			else if (line.length() + 1 + piece.length() <= width)
				line = line + c + piece;
			else
			{
				lines.add(line);
				line = piece;
			}
		}
		lines.add(line);
		return lines;
	}

	/**
	 * text padded with spaces on the right to width; longer text is returned as it is.
	 */
	public static String fillSpaces(String text, int width)
	{
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < width)
			sb.append(' ');
		return sb.toString();
	}
}
