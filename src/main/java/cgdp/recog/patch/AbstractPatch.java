package cgdp.recog.patch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Supply most common function of @Link Patch.
 *
 */
public abstract class AbstractPatch implements Patch {

	/**
	 * Shared by every patch and by PatchExecuter when writing the history file, so release dates
	 * and saved history use the same "yyyy/MM/dd" form. SimpleDateFormat keeps parse state, so
	 * calls from more than one thread at once would interfere.
	 */
	protected static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

	@Override
	public Date getPatchReleaseDate() {
		// An unparseable release string yields the epoch, which sorts such a patch before every
		// dated patch.
		return convertDate(getPatchReleaseDateString());
	}

	/**
	 * Convert the @Link Date from text.
	 *
	 * @param text
	 *            Date as text.
	 * @return If text is formated properly, the @Link Date converted from it, else
	 *         the Date of 1970/01/01.
	 */
	private static Date convertDate(String text) {
		try {
			// Lenient parsing accepts unpadded text such as "2010/2/8", giving 8 February 2010.
			return DATE_FORMAT.parse(text);
		} catch (ParseException e) {
			// if parse to date is fail, return old date.
			return new Date(0);
		}
	}

	/**
	 * Return the text which define the patch-release-date of the
	 * patch.(yyyy/MM/dd)
	 *
	 * @return Text defined the patch-release-date.
	 */
	protected abstract String getPatchReleaseDateString();

	/**
	 * Return true if the patch-release-date of the @Link Patch is later than the
	 * date of lastExecuteDateString.
	 *
	 * If the patch has been already executed, return @Link false.
	 *
	 * @param lastExecuteDateString
	 *            Text of the date which format is "yyyy/MM/dd".
	 */
	@Override
	public boolean isExecutable(String lastExecuteDateString) {
		// 未実行の場合はリリースは過去のものであるため比較されるオブジェクトの方が新しい
		return getPatchReleaseDate().compareTo(convertDate(lastExecuteDateString)) == 1;
	}

}
