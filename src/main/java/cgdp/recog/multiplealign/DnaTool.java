/*
 * Static sequence utilities for DNA and protein strings: strand complementing, letter
 * classification, sliding-window composition and skew curves, a Fickett-style position/composition
 * score, stop-triplet scanning in six frames, and weighted amino-acid scale profiles. Most
 * windowed methods share one scheme: positions are 1-based, window centres run from start to
 * start+step-1 in strides of offset, each window spans centre ± window/2, and each centre yields a
 * Content holding a covered interval and a value. In circular mode, positions past either end wrap
 * through revicePos; otherwise, windows that do not fit are marked not effective. No state is kept
 * between calls.
 */
package cgdp.recog.multiplealign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and the only fields are the option constants, so calls are independent of
 * each other.
 */
public class DnaTool {

	/**
	 * 对配列进行归一化处理
	 */
	public static final int DONT_NORMALIZATION = 0;
	/**
	 * NORMALIZATION0_1 rescales every profile value linearly so that the smallest effective value
	 * becomes 0 and the largest becomes 1. NORMALIZATION1_1 maps that same range onto -1 to 1. The
	 * profile methods test only these two, so DONT_NORMALIZATION or any other number leaves the
	 * raw window averages.
	 */
	public static final int NORMALIZATION0_1   = 1;
	public static final int NORMALIZATION1_1   = 2;
	
	/**
	 * Weighting modes for the profile windows. EVEN_WEIGHT gives every position weight 1. The
	 * profile methods treat any other value, LINEAR_WEIGHT included, as a linear ramp from
	 * weightFactor at the window ends up to 1 at the centre.
	 */
	public static final int EVEN_WEIGHT   = 0;
	public static final int LINEAR_WEIGHT = 1;
	
	/**
	 * 生成反向互补序列
	 * @param sequence String
	 * @return String
	 */
	public static final String reverseComplement(String sequence){
		// Null or empty input yields an empty string rather than an exception. Each letter is
		// swapped through the table below with its case kept, and then the whole buffer is
		// reversed, so "AGy" becomes "TCr" and then "rCT". Letters with no case in the table, such
		// as N, W, S or a gap '-', pass through unchanged but still move to their mirrored
		// position.
		if ((sequence == null) || sequence.length()<1) return "";
		StringBuffer buffer = new StringBuffer(sequence.length());
		for(int i=0; i<sequence.length(); i++){
			char ch = sequence.charAt(i);
			switch(ch){
				case 'a' : buffer.append('t'); break;
				case 'A' : buffer.append('T'); break;
				case 't' : buffer.append('a'); break;
				case 'T' : buffer.append('A'); break;
				case 'g' : buffer.append('c'); break;
				case 'G' : buffer.append('C'); break;
				case 'c' : buffer.append('g'); break;
				case 'C' : buffer.append('G'); break;
				case 'y' : buffer.append('r'); break;
				case 'Y' : buffer.append('R'); break;
				case 'r' : buffer.append('y'); break;
				case 'R' : buffer.append('Y'); break;
				case 'k' : buffer.append('m'); break;
				case 'K' : buffer.append('M'); break;
				case 'm' : buffer.append('k'); break;
				case 'M' : buffer.append('K'); break;
				case 'b' : buffer.append('a'); break;
				case 'B' : buffer.append('A'); break;
				case 'v' : buffer.append('t'); break;
				case 'V' : buffer.append('T'); break;
				case 'h' : buffer.append('g'); break;
				case 'H' : buffer.append('G'); break;
				case 'd' : buffer.append('c'); break;
				case 'D' : buffer.append('C'); break;
				default  : buffer.append(ch); break;
			}
		}
		// Each letter is mapped on its own, so reversing after the mapping gives the same string
		// as reversing first.
		buffer.reverse();
		String res = buffer.toString();
		// toString has already copied the characters into res, so clearing the buffer does not
		// alter the returned string.
		buffer.delete(0, buffer.length());
		buffer = null;
		return res;
	}
	
	/**
	 * 生成互补链
	 * @param sequence String
	 * @return String
	 */
	public static final String complement(String sequence){
		// Same letter table and null/empty handling as reverseComplement, but without the
		// reversal, so positions stay aligned with the input: "AGy" becomes "TCr".
		if ((sequence == null) || sequence.length()<1) return "";
		StringBuffer buffer = new StringBuffer(sequence.length());
		for(int i=0; i<sequence.length(); i++){
			char ch = sequence.charAt(i);
			switch(ch){
				case 'a' : buffer.append('t'); break;
				case 'A' : buffer.append('T'); break;
				case 't' : buffer.append('a'); break;
				case 'T' : buffer.append('A'); break;
				case 'g' : buffer.append('c'); break;
				case 'G' : buffer.append('C'); break;
				case 'c' : buffer.append('g'); break;
				case 'C' : buffer.append('G'); break;
				case 'y' : buffer.append('r'); break;
				case 'Y' : buffer.append('R'); break;
				case 'r' : buffer.append('y'); break;
				case 'R' : buffer.append('Y'); break;
				case 'k' : buffer.append('m'); break;
				case 'K' : buffer.append('M'); break;
				case 'm' : buffer.append('k'); break;
				case 'M' : buffer.append('K'); break;
				case 'b' : buffer.append('a'); break;
				case 'B' : buffer.append('A'); break;
				case 'v' : buffer.append('t'); break;
				case 'V' : buffer.append('T'); break;
				case 'h' : buffer.append('g'); break;
				case 'H' : buffer.append('G'); break;
				case 'd' : buffer.append('c'); break;
				case 'D' : buffer.append('C'); break;
				default  : buffer.append(ch); break;
			}
		}
		String res = buffer.toString();
		buffer.delete(0,buffer.length());
		buffer = null;
		return res;
	}	
	
	/**
	 * Case-insensitive test against 15 nucleotide letters: the four bases plus ambiguity codes and
	 * N. Anything else, including a gap '-', U or a digit, returns false.
	 */
	public static boolean isBase(char base){
		switch(Character.toUpperCase(base)){
			case 'A' : return true;
			case 'C' : return true;
			case 'G' : return true;
			case 'T' : return true;
			case 'M' : return true;
			case 'R' : return true;
			case 'W' : return true;
			case 'S' : return true;
			case 'Y' : return true;
			case 'K' : return true;
			case 'V' : return true;
			case 'H' : return true;
			case 'D' : return true;
			case 'B' : return true;
			case 'N' : return true;
			default  : return false;
		}
	}
	/**
	 * Case-insensitive test against 24 amino-acid letters. Many letters, such as A, C, G and T,
	 * also pass isBase, so the two tests cannot tell a DNA string from a protein on their own.
	 */
	public static boolean isAmino(char amino){
		switch(Character.toUpperCase(amino)){
			case 'A' : return true;
			case 'R' : return true;
			case 'N' : return true;
			case 'D' : return true;
			case 'C' : return true;
			case 'Q' : return true;
			case 'E' : return true;
			case 'G' : return true;
			case 'H' : return true;
			case 'I' : return true;
			case 'L' : return true;
			case 'K' : return true;
			case 'M' : return true;
			case 'F' : return true;
			case 'P' : return true;
			case 'S' : return true;
			case 'T' : return true;
			case 'W' : return true;
			case 'Y' : return true;
			case 'V' : return true;
			case 'U' : return true;
			case 'B' : return true;
			case 'Z' : return true;
			case 'X' : return true;	
			default  : return false;
		}
	}
	
	/**
	 * Returns one Content per window centre, holding the fraction of G or C (either case) in that
	 * window. Centres run i = start, start+offset, and so on up to start+step-1; start=1, step=100
	 * and offset=10 give the ten centres 1, 11, ..., 91.
	 */
	public static ArrayList gcContent(StringBuffer sequence, int start,
	                                      int step, int window, int offset,
	                                      boolean isCircular) {
			// window and offset are clamped to 1..sequence length. Keeping offset positive makes
			// the centre loop always advance; an offset of 0 would never leave it.
			if (window < 1)
				window = 1;
			else if (window > sequence.length())
				window = sequence.length();
			if (offset < 1)
				offset = 1;
			else if (offset > sequence.length())
				offset = sequence.length();
			// end is inclusive, and step counts candidate centre positions, not the number of
			// windows produced.
			int end = start + step - 1;
			ArrayList result = new ArrayList();

			if (isCircular) {
				for (int i = start; i <= end; i += offset) {
					// The window spans centre ± window/2, so its width is window when window is
					// odd and window+1 when it is even. For window=4 and i=10 it covers 8..12,
					// five bases, and the divisor below uses this actual width.
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					char ch;
					for (int k = window_start; k <= window_end; k++) {
						// Positions before 1 or past the end are wrapped by revicePos, then
						// shifted by -1 for the zero-based charAt. With length 100, k=0 reads
						// position 100 and k=101 reads position 1.
						ch = Character.toUpperCase(sequence.charAt(DnaTool.
							revicePos(k, sequence.length()) - 1));
						if ( (ch == 'G') || (ch == 'C'))
							GcNumber++;
					}
					// content_start and content_end mark the stretch of positions this value
					// stands for, centred on i and about offset wide. In circular mode they are
					// not clamped and may fall below 1 or above the length, and setEffective is
					// not called on this branch.
					int content_start = i - offset / 2;
					int content_end = i + offset / 2;

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					result.add(content);
				}
			}
			else {
				for (int i = start; i <= end; i += offset) {
					boolean effective = true;
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					char ch;

					// A window that runs off either end is not counted. GcNumber stays 0, so the
					// stored fraction is 0, and effective=false tells callers to ignore it.
					if (window_start >= 1 && window_end <= sequence.length()) {
						effective = true;
						for (int k = window_start; k <= window_end; k++) {
							ch = Character.toUpperCase(sequence.charAt(k - 1));
							if ( (ch == 'G') || (ch == 'C'))
								GcNumber++;
						}
					}
					else {
						effective = false;
					}

					// Unlike the circular branch, the reported interval is clamped to 1..length;
					// for example, i=1 with offset=10 reports 1..6.
					int content_start = i - offset / 2;
					if (content_start < 1)
						content_start = 1;

					int content_end = i + offset / 2;
					if (content_end > sequence.length())
						content_end = sequence.length();

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					content.setEffective(effective);

					result.add(content);
				}
			}
			return result;
		}

	/**
	 * Same windowing, wrapping and effective rules as gcContent, but the counter named GcNumber
	 * here counts A or T. For a window reading ATGCA the value is 3/5 = 0.6.
	 */
	public static ArrayList atContent(StringBuffer sequence, int start,
				                      int step, int window, int offset,
				                      boolean isCircular) {
			if (window < 1)
				window = 1;
			else if (window > sequence.length())
				window = sequence.length();
			if (offset < 1)
				offset = 1;
			else if (offset > sequence.length())
				offset = sequence.length();
			int end = start + step - 1;
			ArrayList result = new ArrayList();

			if (isCircular) {
				for (int i = start; i <= end; i += offset) {
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					char ch;
					for (int k = window_start; k <= window_end; k++) {
						ch = Character.toUpperCase(sequence.charAt(DnaTool.
							revicePos(k, sequence.length()) - 1));
						if ( (ch == 'A') || (ch == 'T'))
							GcNumber++;
					}
					int content_start = i - offset / 2;
					int content_end = i + offset / 2;

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					result.add(content);
				}
			}
			else {
				for (int i = start; i <= end; i += offset) {
					boolean effective = true;
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					char ch;

					// As in gcContent, a window overlapping either end is skipped, stores 0 and is
					// marked not effective.
					if (window_start >= 1 && window_end <= sequence.length()) {
						effective = true;
						for (int k = window_start; k <= window_end; k++) {
							ch = Character.toUpperCase(sequence.charAt(k - 1));
							if ( (ch == 'A') || (ch == 'T'))
								GcNumber++;
						}
					}
					else {
						effective = false;
					}

					int content_start = i - offset / 2;
					if (content_start < 1)
						content_start = 1;

					int content_end = i + offset / 2;
					if (content_end > sequence.length())
						content_end = sequence.length();

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					content.setEffective(effective);

					result.add(content);
				}
			}
			return result;
	  }

	/**
	 * Fraction of A alone per window, using the gcContent windowing: centres from start to
	 * start+step-1 by offset, wrapped positions when isCircular, and zero-valued ineffective
	 * windows otherwise.
	 */
	public static ArrayList aContent(StringBuffer sequence, int start,
				                     int step, int window, int offset,
				                     boolean isCircular) {
			if (window < 1)
				window = 1;
			else if (window > sequence.length())
				window = sequence.length();
			if (offset < 1)
				offset = 1;
			else if (offset > sequence.length())
				offset = sequence.length();
			int end = start + step - 1;
			ArrayList result = new ArrayList();

			if (isCircular) {
				for (int i = start; i <= end; i += offset) {
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					for (int k = window_start; k <= window_end; k++) {
						if (Character.toUpperCase(sequence.charAt(DnaTool.
							revicePos(k, sequence.length()) - 1)) == 'A')
							GcNumber++;
					}
					int content_start = i - offset / 2;
					int content_end = i + offset / 2;

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					result.add(content);
				}
			}
			else {
				for (int i = start; i <= end; i += offset) {
					boolean effective = true;
					int window_start = i - window / 2;
					int window_end = i + window / 2;

					int GcNumber = 0;
					if (window_start >= 1 && window_end <= sequence.length()) {
						effective = true;
						for (int k = window_start; k <= window_end; k++) {
							if (Character.toUpperCase(sequence.charAt(k - 1)) == 'A')
								GcNumber++;
						}
					}
					else {
						effective = false;
					}

					int content_start = i - offset / 2;
					if (content_start < 1)
						content_start = 1;

					int content_end = i + offset / 2;
					if (content_end > sequence.length())
						content_end = sequence.length();

					Content content = new Content();
					content.setStart(content_start);
					content.setEnd(content_end);
					content.setContent( (double) GcNumber /
					                   (double) (window_end - window_start + 1));
					content.setEffective(effective);

					result.add(content);
				}
			}
			return result;
	  }
	
	/**
	 * Fraction of C alone per window, with the same centre stepping, wrapping and effective rules
	 * as gcContent; a five-base window holding two C stores 0.4.
	 */
	public static ArrayList cContent(StringBuffer sequence, int start,
					                 int step, int window, int offset,
					                 boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();

		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				for (int k = window_start; k <= window_end; k++) {
					if (Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1)) == 'C')
						GcNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						if (Character.toUpperCase(sequence.charAt(k - 1)) == 'C')
							GcNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;

				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				content.setEffective(effective);

				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Fraction of G alone per window, with the same centre stepping, wrapping and effective rules
	 * as gcContent.
	 */
	public static ArrayList gContent(StringBuffer sequence, int start,
					                 int step, int window, int offset,
					                 boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();

		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				for (int k = window_start; k <= window_end; k++) {
					if (Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1)) == 'G')
						GcNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						if (Character.toUpperCase(sequence.charAt(k - 1)) == 'G')
							GcNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;

				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				content.setEffective(effective);

				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Fraction of T alone per window, with the same centre stepping, wrapping and effective rules
	 * as gcContent.
	 */
	public static ArrayList tContent(StringBuffer sequence, int start,
					                 int step, int window, int offset,
					                 boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();

		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				for (int k = window_start; k <= window_end; k++) {
					if (Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1)) == 'T')
						GcNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int GcNumber = 0;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						if (Character.toUpperCase(sequence.charAt(k - 1)) == 'T')
							GcNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;

				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setContent( (double) GcNumber /
				                   (double) (window_end - window_start + 1));
				content.setEffective(effective);

				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Per window, computes (G - C) / (G + C), a value between -1 and 1; 6 G and 2 C give 4/8 =
	 * 0.5. A window with neither letter is given 0 instead of dividing by zero. Windowing and the
	 * circular/effective split follow gcContent.
	 */
	public static ArrayList gcSkew(StringBuffer sequence, int start,
					                int step, int window, int offset,
					                boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();

		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				for (int k = window_start; k <= window_end; k++) {
					ch = Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1));
					if (ch == 'G')
						gNumber++;
					else if (ch == 'C')
						cNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				// Only G and C enter the ratio, so other letters in the window do not dilute it,
				// unlike in the content methods.
				if (gNumber == 0 && cNumber == 0)
					content.setContent(0);
				else
					content.setContent( (gNumber - cNumber) / (double) (gNumber + cNumber));
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						ch = Character.toUpperCase(sequence.charAt(k - 1));
						if (ch == 'G')
							gNumber++;
						else if (ch == 'C')
							cNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;
				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				// Ineffective windows reach this point with both counts at 0, so they always store
				// 0.
				content.setEffective(effective);
				if (gNumber == 0 && cNumber == 0)
					content.setContent(0);
				else
					content.setContent( (gNumber - cNumber) / (double) (gNumber + cNumber));
				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Per window, computes (A - T) / (A + T), with 0 when the window holds neither letter; AAAT
	 * gives (3-1)/4 = 0.5. Windowing and the circular/effective split follow gcContent.
	 */
	public static ArrayList atSkew(StringBuffer sequence, int start,
				                   int step, int window, int offset,
				                   boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();

		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int aNumber = 0, tNumber = 0;
				char ch;
				for (int k = window_start; k <= window_end; k++) {
					ch = Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1));
					if (ch == 'A')
						aNumber++;

					else if (ch == 'T')
						tNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				if (aNumber == 0 && tNumber == 0)
					content.setContent(0);
				else
					content.setContent( (aNumber - tNumber) / (double) (aNumber + tNumber));
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int aNumber = 0, tNumber = 0;
				char ch;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						ch = Character.toUpperCase(sequence.charAt(k - 1));
						if (ch == 'A')
							aNumber++;

						else if (ch == 'T')
							tNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;
				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setEffective(effective);
				if (aNumber == 0 && tNumber == 0)
					content.setContent(0);
				else
					content.setContent( (aNumber - tNumber) / (double) (aNumber + tNumber));
				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Running sum of the per-window G/C skew in centre order. Each Content holds the total of its
	 * own skew and all earlier ones, so skews 0.5, -0.25 and 0.25 are stored as 0.5, 0.25 and 0.5.
	 * The total depends on offset, because a smaller stride adds more terms over the same span.
	 */
	public static ArrayList cumGcSkew(StringBuffer sequence, int start,
				                      int step, int window, int offset,
				                      boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();
		// The accumulator is shared by all iterations and starts at 0 on every call, so separate
		// calls, for example over adjoining ranges, do not continue from one another.
		double cum_AtSkew = 0;
		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				for (int k = window_start; k <= window_end; k++) {
					ch = Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1));
					if (ch == 'G')
						gNumber++;
					else if (ch == 'C')
						cNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				// A window with no G or C leaves the total unchanged, but its Content still
				// records the current total.
				if (gNumber == 0 && cNumber == 0)
					cum_AtSkew += 0;
				else
					cum_AtSkew += (gNumber - cNumber) / (double) (gNumber + cNumber);
				content.setContent(cum_AtSkew);
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						ch = Character.toUpperCase(sequence.charAt(k - 1));
						if (ch == 'G')
							gNumber++;
						else if (ch == 'C')
							cNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;

				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setEffective(effective);
				// Windows with no G or C, and ineffective windows, add nothing. A Content is still
				// recorded with the unchanged total, so the curve stays flat across them.
				if (gNumber == 0 && cNumber == 0)
					cum_AtSkew += 0;
				else if (effective)
					cum_AtSkew += (gNumber - cNumber) / (double) (gNumber + cNumber);
				else
					cum_AtSkew += 0;
				content.setContent(cum_AtSkew);
				result.add(content);
			}
		}
		return result;
  }

	/**
	 * Same accumulation as cumGcSkew but over (A - T)/(A + T); here gNumber counts A and cNumber
	 * counts T. Ineffective and A/T-free windows add nothing to the running total.
	 */
	public static ArrayList cumAtSkew(StringBuffer sequence, int start,
				                       int step, int window, int offset,
				                       boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();
		double cum_AtSkew = 0;
		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				for (int k = window_start; k <= window_end; k++) {
					ch = Character.toUpperCase(sequence.charAt(DnaTool.
						revicePos(k, sequence.length()) - 1));
					if (ch == 'A')
						gNumber++;
					else if (ch == 'T')
						cNumber++;
				}
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				if (gNumber == 0 && cNumber == 0)
					cum_AtSkew += 0;
				else
					cum_AtSkew += (gNumber - cNumber) / (double) (gNumber + cNumber);
				content.setContent(cum_AtSkew);
				result.add(content);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int gNumber = 0, cNumber = 0;
				char ch;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						ch = Character.toUpperCase(sequence.charAt(k - 1));
						if (ch == 'A')
							gNumber++;
						else if (ch == 'T')
							cNumber++;
					}
				}
				else {
					effective = false;
				}

				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;

				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content = new Content();
				content.setStart(content_start);
				content.setEnd(content_end);
				content.setEffective(effective);
				if (gNumber == 0 && cNumber == 0)
					cum_AtSkew += 0;
				else if (effective)
					cum_AtSkew += (gNumber - cNumber) / (double) (gNumber + cNumber);
				else
					cum_AtSkew += 0;
				content.setContent(cum_AtSkew);
				result.add(content);
			}
		}
		return result;
  }

	
	/**
	 * ORF查找
	 * @param sequence String
	 * @return ArrayList
	 */
	public static ArrayList orfSearch(String sequence){
		// The pattern matches TAA, TAG, TGA and TGG in uppercase only. TGG is skipped in both
		// scans below, so only TAA, TAG and TGA are recorded, and lowercase input finds nothing.
		// The returned list holds six lists of Integer positions: forward frames 0, 1 and 2 by
		// zero-based start mod 3, then the same three frames taken on the reverse complement.
		Pattern pattern = Pattern.compile("T[AG][AG]");
		ArrayList result = new ArrayList();
		ArrayList orfp2 = new ArrayList();
		ArrayList orfp1 = new ArrayList();
		ArrayList orfp0 = new ArrayList();
		Matcher matcher = pattern.matcher(sequence);
		int findIndex = 0;
		// find(int) resets the matcher and searches from findIndex. findIndex is then moved one
		// past the match start, so each match start is visited once, including a skipped TGG.
		while (matcher.find(findIndex)) {
			findIndex = matcher.start();
		   if(matcher.group().equals("TGG")) {
			  findIndex++; 
			  continue;
		   }
		   // The frame is the zero-based match start mod 3, and the position is stored 1-based. In
		   // ATGTAAC, TAA starts at index 3, lands in frame 0 and is recorded as 4.
		   if(findIndex%3==0) orfp0.add(new Integer(findIndex+1));
		   else if(findIndex%3==1) orfp1.add(new Integer(findIndex+1));
		   else orfp2.add(new Integer(findIndex+1));
		   findIndex++;
		}
		result.add(orfp0); result.add(orfp1); result.add(orfp2);
		// The reverse strand is scanned as a plain string, so its frames are counted from the
		// start of the reverse complement, not from the forward start.
		sequence = DnaTool.reverseComplement(sequence);
		orfp0 = new ArrayList();
		orfp1 = new ArrayList();
		orfp2 = new ArrayList();
		matcher = pattern.matcher(sequence);
		findIndex = 0;
		while (matcher.find(findIndex)) {
			findIndex = matcher.start();
			if(matcher.group().equals("TGG")) {
			  findIndex++; 
			  continue;
		   }
		   // An index j on the reverse complement sits over forward 1-based position length - j.
		   // The stored value is therefore the forward coordinate of the triplet's first base,
		   // which is its rightmost forward base. In a 10-base sequence, a match at j=2 is stored
		   // as 8.
		   if(findIndex%3==0) orfp0.add(new Integer(sequence.length()-findIndex));
		   else if(findIndex%3==1) orfp1.add(new Integer(sequence.length()-findIndex));
		   else orfp2.add(new Integer(sequence.length()-findIndex));
		   findIndex++;
		}
		result.add(orfp0); result.add(orfp1); result.add(orfp2);
		
		return result;
	}
	
	/**
	 * 按标度生成氨基酸图谱
	 * @param sequence StringBuffer
	 * @param window int
	 * @param offset int
	 * @param normalization int
	 * @param weight int
	 * @param weightFactor double
	 * @param scale HashMap
	 * @return ArrayList
	 */
	public static ArrayList aminoAcidProfile(StringBuffer sequence,int window,
                                             int offset,int normalization,
                                             int weight,double weightFactor,
                                             HashMap scale){
		// Slides a window centred on every offset-th residue from position 1 over the whole
		// sequence, with no start, step or circular option, and averages the scale values of its
		// residues, each multiplied by a positional weight. scale maps single uppercase letters to
		// Double values and may hold NH2 and COOH terms; letters absent from the map add nothing.
		// The profile is then optionally rescaled by normalization.
		int window_size = (window%2 == 0)?window + 1: window;
		// An even window is widened to the next odd size because centre ± window/2 spans
		// window/2*2+1 positions, and each of them needs one weight.
		double weightFun[] = new double[window_size];
		if(weight == DnaTool.EVEN_WEIGHT){
			for(int i = 0; i < window_size; i++) weightFun[i] = 1.0;
		}else{
			if (window_size == 1) weightFun[0] = 1.0;
			else{
				// Linear weights rise by increasedFactor from weightFactor at each end to 1 at the
				// centre. Window 5 with weightFactor 0.2 gives a step of 0.8/2 = 0.4 and weights
				// 0.2, 0.6, 1.0, 0.6, 0.2. A weightFactor above 1 gives weights that fall toward
				// the centre.
				double increasedFactor = (1.0-weightFactor)/(window_size/2);
				for(int i=0; i < window_size/2; i++) weightFun[i] = weightFactor + increasedFactor * i;
				weightFun[window_size/2] = 1.0;
				// Fills the right half from the end inwards with the same ramp, so the weights are
				// symmetric about the centre.
				for(int i = window_size - 1, j = 0; i > window_size/2; i--,j++){
					weightFun[i] = weightFactor + increasedFactor * j;
				}
			}
		}
		ArrayList profile = new ArrayList();
		// Extremes are tracked only over effective windows. minContent keeps Double.MAX_VALUE when
		// no window fits, which the normalization steps use to skip rescaling; maxContent starts
		// at Integer.MIN_VALUE widened to double.
		double minContent = Double.MAX_VALUE, maxContent = Integer.MIN_VALUE;
		// Centres always begin at position 1, and offset is used unclamped here, so offset must be
		// at least 1 for the loop to advance.
		for(int i = 1; i <= sequence.length(); i+=offset){
			int window_start = i - window / 2;
			int window_end = i + window / 2;
			double content = 0;
			boolean effective = false;
			// A window that does not fit stays at content 0 with effective=false.
			if(window_start >= 1 && window_end <= sequence.length()){
				effective = true;
				// j runs in step with k, so weightFun[j] is the weight for the j-th position of
				// the window.
				for(int k = window_start, j = 0; k <= window_end; k++,j++){
					char base = Character.toUpperCase(sequence.charAt(k-1));
					// The lookup key is the uppercase letter as a String; for example, 'k' is
					// looked up as "K".
					Double tmp = (Double)scale.get(base + "");
					if(tmp != null){
						content += tmp * weightFun[j];
					}
				}
				// NH2 and COOH, when present, are each added once per window, without weighting
				// and before the division.
				Double tmp = (Double)scale.get("NH2");
				if(tmp != null) content += tmp;
				tmp = (Double)scale.get("COOH");
				if(tmp != null) content += tmp;
				// The weighted sum is divided by window, not by the sum of the weights: window 3
				// with even weights and values 1, 2 and 3 gives 6/3 = 2.
				content /= (double)window;
			}
			int content_start = i - offset / 2;
			if (content_start < 1) content_start = 1;
			int content_end = i + offset / 2;
			if (content_end > sequence.length()) content_end = sequence.length();
			Content aminoAcidProfileContent = new Content();
			aminoAcidProfileContent.setStart(content_start);
			aminoAcidProfileContent.setEnd(content_end);
			aminoAcidProfileContent.setContent(content);
			aminoAcidProfileContent.setEffective(effective);
			profile.add(aminoAcidProfileContent);
			if(effective){
				if (minContent > content) minContent = content;
				if (maxContent < content) maxContent = content;
			}
		}
		if(normalization == DnaTool.NORMALIZATION0_1){
			// Every entry, including ineffective ones holding 0, is rescaled using the effective
			// min and max. With min 2 and max 6, a value of 3 becomes 0.25.
			if(minContent != Double.MAX_VALUE){
				double diff = maxContent - minContent;
				Iterator it = profile.iterator();
				Content p ;
				while(it.hasNext()){
					p = (Content)it.next();
					p.setContent((p.getContent()-minContent)/diff);
				}
			}
		}else if(normalization == DnaTool.NORMALIZATION1_1){
			// Same rescale, then stretched onto -1..1, so 0.25 becomes 0.25*2 - 1 = -0.5.
			if(minContent != Double.MAX_VALUE){
				double diff = maxContent - minContent;
				Iterator it = profile.iterator();
				Content p ;
				while(it.hasNext()){
					p = (Content)it.next();
					p.setContent(((p.getContent()-minContent)/diff) * 2.0 - 1.0);
				}
			}
		}
		return profile;
	}
	/** 生成KS法氨基酸柔性图谱
	 * @param sequence StringBuffer 原始序列StringBuffer
	 * @param window int 区域长度
	 * @param offset int 偏移量
	 * @param normalization int 归一化方式
	 * @param weight int 权重计算方式
	 * @param weightFactor double 权重因子
	 * @param scale HashMap KS法标度数据
	 * @return ArrayList
	 */
	public static ArrayList aminoAcidKSProfile(StringBuffer sequence, int window,
                                               int offset, int normalization,
                                               int weight, double weightFactor,
                                               HashMap scale) {
		// Works like aminoAcidProfile, but each residue's value comes from one of three scale
		// tables, chosen by whether its neighbours are flagged 0 or 1 in the flexibility table.
		// scale must hold these four HashMaps under the exact keys below, and no NH2 or COOH term
		// is added. Windowing, weights, division by window and normalization match
		// aminoAcidProfile.
		HashMap scaleFlexibility =
			(
			HashMap) scale.get(
			"Karplus-Schulz-1985-Chain-Flexibility(Flexible=0:Rigid=1)");
		HashMap scale0 =
			(
			HashMap) scale.get("Karplus-Schulz-1985-Chain Flexibility(B_norm0)");
		HashMap scale1 =
			(
			HashMap) scale.get("Karplus-Schulz-1985-Chain Flexibility(B_norm1)");
		HashMap scale2 =
			(
			HashMap) scale.get("Karplus-Schulz-1985-Chain Flexibility(B_norm2)");
		// Weights are built as in aminoAcidProfile: all 1 for EVEN_WEIGHT, otherwise a symmetric
		// ramp from weightFactor at the ends to 1 at the centre.
		int window_size = (window % 2 == 0) ? window + 1 : window;
		double weightFun[] = new double[window_size];
		if (weight == DnaTool.EVEN_WEIGHT) {
			for (int i = 0; i < window_size; i++)
				weightFun[i] = 1.0;
		}else if (window_size == 1) {
				weightFun[0] = 1.0;
		}else {
				double increasedFactor = (1.0 - weightFactor) /
					(window_size / 2);
				for (int i = 0; i < window_size / 2; i++)
					weightFun[i] = weightFactor + increasedFactor * i;
				weightFun[window_size / 2] = 1.0;
				int i = window_size - 1, j = 0;
				for (; i > window_size / 2; i--, j++) {
					weightFun[i] = weightFactor + increasedFactor * j;
				}
		}

		ArrayList profile = new ArrayList();
		double minContent = Double.MAX_VALUE, maxContent = Integer.MIN_VALUE;
		for (int i = 1; i <= sequence.length(); i += offset) {
			int window_start = i - window / 2;
			int window_end = i + window / 2;
			double content = 0;
			boolean effective = false;
			// Windows that run past either end stay at 0 and are marked not effective; there is no
			// wrapping here either.
			if (window_start >= 1 && window_end <= sequence.length()) {
				effective = true;
				for (int k = window_start, j = 0; k <= window_end; k++, j++) {
					Double tmp;
					// k equals 1 only when the window starts at the first residue. Having no left
					// neighbour, that residue is scored from its right neighbour alone. A
					// one-residue window at position 1 adds nothing, because k+1 exceeds
					// window_end.
					if (k == 1) {
						if (k + 1 <= window_end) {
							char base1 = Character.toUpperCase(sequence.charAt(k -
								1));
							char base2 = Character.toUpperCase(sequence.charAt(k +
								1 - 1));
							Double nextAmino = (Double) scaleFlexibility.get(base2 +
								"");
							if (nextAmino != null) {
								// A neighbour flagged 0 selects scale0, and any other flag value
								// selects scale2. A neighbour missing from the flexibility table
								// leaves this residue unscored.
								if (nextAmino.doubleValue() == 0) {
									tmp = (Double) scale0.get(base1 + "");
								}else {
									tmp = (Double) scale2.get(base1 + "");
								}
								if (tmp != null) {
									content += tmp * weightFun[j];
								}
							}
						}
					} else if (k == window_end) {
						// The last residue of the window is scored from its left neighbour only,
						// even when the sequence continues past window_end.
						if (k - 1 >= 1) {
							char base1 = Character.toUpperCase(sequence.charAt(k -
								1));
							char base2 = Character.toUpperCase(sequence.charAt(k -
								1 - 1));
							Double nextAmino = (Double) scaleFlexibility.get(base2 +
								"");
							if (nextAmino != null) {
								if (nextAmino.doubleValue() == 0) {
									tmp = (Double) scale0.get(base1 + "");
								}else {
									tmp = (Double) scale2.get(base1 + "");
								}
								if (tmp != null) {
									content += tmp * weightFun[j];
								}
							}
						}
					} else {
						// Interior residues look at both neighbours, positions k-1 and k+1
						// (zero-based indexes k-2 and k). For the first residue of a window that
						// starts after position 1, the left neighbour lies outside the window.
						char base1 = Character.toUpperCase(sequence.charAt(k -
							1));
						char base2 = Character.toUpperCase(sequence.charAt(k -
							1 - 1));
						char base3 = Character.toUpperCase(sequence.charAt(k +
							1 - 1));
						Double nextLeftAmino = (Double) scaleFlexibility.get(
							base2 + "");
						Double nextRightAmino = (Double) scaleFlexibility.get(
							base3 + "");
						// Both flags 0 use scale0, both flags 1 use scale2, and a mixed pair, such
						// as 0 and 1, uses scale1.
						if (nextLeftAmino != null && nextRightAmino != null) {
							if (nextLeftAmino.doubleValue() == 0 &&
								nextRightAmino.doubleValue() == 0) {
								tmp = (Double) scale0.get(base1 + "");
							}else if (nextLeftAmino.doubleValue() == 1 &&
										nextRightAmino.doubleValue() == 1) {
								tmp = (Double) scale2.get(base1 + "");
							}else {
								tmp = (Double) scale1.get(base1 + "");
							}
							if (tmp != null) {
								content += tmp * weightFun[j];
							}
						}else if (nextLeftAmino != null) {
							// When only one neighbour is found in the flexibility table, that one
							// alone decides between scale0 and scale2, as at the window ends.
							if (nextLeftAmino.doubleValue() == 0) {
								tmp = (Double) scale0.get(base1 + "");
							}
							else {
								tmp = (Double) scale2.get(base1 + "");
							}
							if (tmp != null) {
								content += tmp * weightFun[j];
							}
						}else if (nextRightAmino != null) {
							if (nextRightAmino.doubleValue() == 0) {
								tmp = (Double) scale0.get(base1 + "");
							}else {
								tmp = (Double) scale2.get(base1 + "");
							}
							if (tmp != null) {
								content += tmp * weightFun[j];
							}
						}
					}
				}
				// As in aminoAcidProfile, the sum is divided by window, and residues left unscored
				// still count in that divisor.
				content /= (double) window;
			}
			int content_start = i - offset / 2;
			if (content_start < 1) {
				content_start = 1;
			}
			int content_end = i + offset / 2;
			if (content_end > sequence.length()) {
				content_end = sequence.length();
			}

			Content aminoAcidKSProfileContent = new Content();
			aminoAcidKSProfileContent.setStart(content_start);
			aminoAcidKSProfileContent.setEnd(content_end);
			aminoAcidKSProfileContent.setContent(content);
			aminoAcidKSProfileContent.setEffective(effective);
			profile.add(aminoAcidKSProfileContent);
			if (effective) {
				if (minContent > content)
					minContent = content;
				if (maxContent < content)
					maxContent = content;
			}
		}
		// Normalization is the same min/max rescale as in aminoAcidProfile, applied to every entry
		// using the effective extremes; with min 1 and max 5, a value of 2 becomes 0.25.
		if (normalization == DnaTool.NORMALIZATION0_1) {
			if (minContent != Double.MAX_VALUE) {
				double diff = maxContent - minContent;
				Iterator it = profile.iterator();
				Content p;
				while (it.hasNext()) {
					p = (Content) it.next();
					p.setContent( (p.getContent() - minContent) / diff);
				}
			}
		}
		else if (normalization == DnaTool.NORMALIZATION1_1) {
			if (minContent != Double.MAX_VALUE) {
				double diff = maxContent - minContent;
				Iterator it = profile.iterator();
				Content p;
				while (it.hasNext()) {
					p = (Content) it.next();
					p.setContent( ( (p.getContent() - minContent) / diff) * 2.0 - 1.0);
				}
			}
		}
		return profile;
	}
	
	
	/**
	 * 检测并将反馈给正确的正链位置
	 * @param position int
	 * @param len int
	 * @return int
	 */
	private static int revicePos(int position, int len) {
		// Wraps a 1-based position onto 1..len by adding or subtracting len until it lands in
		// range: with len 100, 0 becomes 100, -5 becomes 95, 103 becomes 3 and 205 becomes 5.
		// Positions already in range are returned unchanged. len must be at least 1, since the
		// loops end only once the position moves into range.
		if (position < 1){
			do{
				position += len;
			}while(position < 1);
		}
		else if (position > len) {
			do{
				position -= len;
			}while(position > len);
		}
		return position;
	}

	/**
	 * Per window, computes a position-and-composition score. For each of A, C, G and T it takes
	 * the largest of that base's three codon-position counts divided by the smallest plus one,
	 * plus that base's share of the window, each term multiplied by its own constant. Windowing,
	 * wrapping and effective rules follow gcContent.
	 */
	public static ArrayList fickett(StringBuffer sequence, int start,
		                                int step, int window, int offset,
		                                boolean isCircular) {
		if (window < 1)
			window = 1;
		else if (window > sequence.length())
			window = sequence.length();
		if (offset < 1)
			offset = 1;
		else if (offset > sequence.length())
			offset = sequence.length();
		int end = start + step - 1;
		ArrayList result = new ArrayList();
		if (isCircular) {
			for (int i = start; i <= end; i += offset) {
				int window_start = i - window / 2;
				int window_end = i + window / 2;
				int aPos1 = 0, aPos2 = 0, aPos3 = 0;
				int cPos1 = 0, cPos2 = 0, cPos3 = 0;
				int gPos1 = 0, gPos2 = 0, gPos3 = 0;
				int tPos1 = 0, tPos2 = 0, tPos3 = 0;
				for (int k = window_start; k <= window_end; k++) {
					int pos = DnaTool.revicePos(k, sequence.length());
					char base = Character.toUpperCase(sequence.charAt(pos - 1));
					// Codon position comes from the absolute wrapped position, so position class 1
					// is 1, 4, 7, and so on, wherever the window starts; pos%3 equal to 0 counts
					// as the third position.
					if (pos % 3 == 1) {
						if (base == 'A')
							aPos1++;
						else if (base == 'C')
							cPos1++;
						else if (base == 'G')
							gPos1++;
						else if (base == 'T')
							tPos1++;
					}
					else if (pos % 3 == 2) {
						if (base == 'A')
							aPos2++;
						else if (base == 'C')
							cPos2++;
						else if (base == 'G')
							gPos2++;
						else if (base == 'T')
							tPos2++;
					}
					else {
						if (base == 'A')
							aPos3++;
						else if (base == 'C')
							cPos3++;
						else if (base == 'G')
							gPos3++;
						else if (base == 'T')
							tPos3++;
					}
				}
				// The +1 in each divisor keeps it nonzero when a base is absent from some codon
				// position; counts 4, 0 and 1 give 4/(0+1) = 4. Letters other than A, C, G and T
				// add to no count but still widen the divisor of the composition terms.
				double content = 0.26 *
					( (double) Math.max(Math.max(aPos1, aPos2), aPos3) /
					 (Math.min(Math.min(aPos1, aPos2), aPos3) + 1)) +
					0.18 *
					( (double) Math.max(Math.max(cPos1, cPos2), cPos3) /
					 (Math.min(Math.min(cPos1, cPos2), cPos3) + 1)) +
					0.31 *
					( (double) Math.max(Math.max(gPos1, gPos2), gPos3) /
					 (Math.min(Math.min(gPos1, gPos2), gPos3) + 1)) +
					0.33 *
					( (double) Math.max(Math.max(tPos1, tPos2), tPos3) /
					 (Math.min(Math.min(tPos1, tPos2), tPos3) + 1)) +
					0.11 *
					( (double) (aPos1 + aPos2 + aPos3) / (window_end -
					window_start + 1)) +
					0.12 *
					( (double) (cPos1 + cPos2 + cPos3) / (window_end -
					window_start + 1)) +
					0.15 *
					( (double) (gPos1 + gPos2 + gPos3) / (window_end -
					window_start + 1)) +
					0.14 *
					( (double) (tPos1 + tPos2 + tPos3) / (window_end -
					window_start + 1));
				int content_start = i - offset / 2;
				int content_end = i + offset / 2;

				Content content_obj = new Content();
				content_obj.setStart(content_start);
				content_obj.setEnd(content_end);
				content_obj.setContent(content);
				result.add(content_obj);
			}
		}
		else {
			for (int i = start; i <= end; i += offset) {
				boolean effective = true;
				int window_start = i - window / 2;
				int window_end = i + window / 2;

				int aPos1 = 0, aPos2 = 0, aPos3 = 0;
				int cPos1 = 0, cPos2 = 0, cPos3 = 0;
				int gPos1 = 0, gPos2 = 0, gPos3 = 0;
				int tPos1 = 0, tPos2 = 0, tPos3 = 0;
				if (window_start >= 1 && window_end <= sequence.length()) {
					effective = true;
					for (int k = window_start; k <= window_end; k++) {
						char base = Character.toUpperCase(sequence.charAt(k - 1));
						// Here the codon position is taken from k itself, the same
						// absolute-position rule as in the circular branch.
						if (k % 3 == 1) {
							if (base == 'A')
								aPos1++;
							else if (base == 'C')
								cPos1++;
							else if (base == 'G')
								gPos1++;
							else if (base == 'T')
								tPos1++;
						}
						else if (k % 3 == 2) {
							if (base == 'A')
								aPos2++;
							else if (base == 'C')
								cPos2++;
							else if (base == 'G')
								gPos2++;
							else if (base == 'T')
								tPos2++;
						}
						else {
							if (base == 'A')
								aPos3++;
							else if (base == 'C')
								cPos3++;
							else if (base == 'G')
								gPos3++;
							else if (base == 'T')
								tPos3++;
						}
					}
				}
				else {
					effective = false;
				}
				// Ineffective windows skip the formula and store 0.
				double content = 0;
				if (effective) {
					content = 0.26 *
						( (double) Math.max(Math.max(aPos1, aPos2), aPos3) /
						 (Math.min(Math.min(aPos1, aPos2), aPos3) + 1)) +
						0.18 *
						( (double) Math.max(Math.max(cPos1, cPos2), cPos3) /
						 (Math.min(Math.min(cPos1, cPos2), cPos3) + 1)) +
						0.31 *
						( (double) Math.max(Math.max(gPos1, gPos2), gPos3) /
						 (Math.min(Math.min(gPos1, gPos2), gPos3) + 1)) +
						0.33 *
						( (double) Math.max(Math.max(tPos1, tPos2), tPos3) /
						 (Math.min(Math.min(tPos1, tPos2), tPos3) + 1)) +
						0.11 *
						( (double) (aPos1 + aPos2 + aPos3) / (window_end -
						window_start + 1)) +
						0.12 *
						( (double) (cPos1 + cPos2 + cPos3) / (window_end -
						window_start + 1)) +
						0.15 *
						( (double) (gPos1 + gPos2 + gPos3) / (window_end -
						window_start + 1)) +
						0.14 *
						( (double) (tPos1 + tPos2 + tPos3) / (window_end -
						window_start + 1));
				}
				int content_start = i - offset / 2;
				if (content_start < 1)
					content_start = 1;
				int content_end = i + offset / 2;
				if (content_end > sequence.length())
					content_end = sequence.length();

				Content content_obj = new Content();
				content_obj.setStart(content_start);
				content_obj.setEnd(content_end);
				content_obj.setContent(content);
				content_obj.setEffective(effective);
				result.add(content_obj);
			}
		}
		return result;
	}
 
	/**
	 * Scores a whole buffer with the fickett formula, taking codon positions from its own first
	 * base, so k=1 is position 1. For ATGATGATG, A, T and G each fill one position three times,
	 * giving factors of 3, a C factor of 0 and shares of 1/3. The score is 0.78 + 0.99 + 0.93 +
	 * 0.40/3 ≈ 2.83.
	 */
	public static double orfFickett(StringBuffer orf) {
			int aPos1 = 0, aPos2 = 0, aPos3 = 0;
			int cPos1 = 0, cPos2 = 0, cPos3 = 0;
			int gPos1 = 0, gPos2 = 0, gPos3 = 0;
			int tPos1 = 0, tPos2 = 0, tPos3 = 0;
			for (int k = 1; k <= orf.length(); k++) {
				char base = Character.toUpperCase(orf.charAt(k - 1));
				if (k % 3 == 1) {
					if (base == 'A')
						aPos1++;
					else if (base == 'C')
						cPos1++;
					else if (base == 'G')
						gPos1++;
					else if (base == 'T')
						tPos1++;
				}
				else if (k % 3 == 2) {
					if (base == 'A')
						aPos2++;
					else if (base == 'C')
						cPos2++;
					else if (base == 'G')
						gPos2++;
					else if (base == 'T')
						tPos2++;
				}
				else {
					if (base == 'A')
						aPos3++;
					else if (base == 'C')
						cPos3++;
					else if (base == 'G')
						gPos3++;
					else if (base == 'T')
						tPos3++;
				}
			}
			/*
			 * for calculating the score
			 */
			double aPosFactor = 0;
			// The composition shares divide by the full buffer length, so letters such as N lower
			// all four shares.
			double a_content = (double) (aPos1 + aPos2 + aPos3) / orf.length();
			aPosFactor =
				(double) Math.max(Math.max(aPos1, aPos2), aPos3) /
				(Math.min(Math.min(aPos1, aPos2), aPos3) + 1);

			double cPosFactor = 0;
			double c_content = (double) (cPos1 + cPos2 + cPos3) / orf.length();
			cPosFactor =
				(double) Math.max(Math.max(cPos1, cPos2), cPos3) /
				(Math.min(Math.min(cPos1, cPos2), cPos3) + 1);

			double gPosFactor = 0;
			double g_content = (double) (gPos1 + gPos2 + gPos3) / orf.length();
			gPosFactor =
				(double) Math.max(Math.max(gPos1, gPos2), gPos3) /
				(Math.min(Math.min(gPos1, gPos2), gPos3) + 1);

			double tPosFactor = 0;
			double t_content = (double) (tPos1 + tPos2 + tPos3) / orf.length();
			tPosFactor =
				(double) Math.max(Math.max(tPos1, tPos2), tPos3) /
				(Math.min(Math.min(tPos1, tPos2), tPos3) + 1);

			// Each constant multiplies the same term as its counterpart in fickett, so for equal
			// counts over the same frame both methods give the same value.
			double score =
				aPosFactor * 0.26 +
				cPosFactor * 0.18 +
				gPosFactor * 0.31 +
				tPosFactor * 0.33 +
				a_content * 0.11 +
				c_content * 0.12 +
				g_content * 0.15 +
				t_content * 0.14;
			return score;
		}
	
	

}
