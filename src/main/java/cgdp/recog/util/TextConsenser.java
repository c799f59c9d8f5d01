/*
 * Picks a consensus title out of several candidate titles by scoring their words against word
 * frequencies across all of them. Titles go in through addTitle, which strips certain
 * parenthesized parts; execute counts in how many titles each lowercased word appears, marks the
 * frequent ones against a threshold, then scores each title and keeps the best score, its rebuilt
 * title and its original text for the getters. createCondition must run first, because execute and
 * getWordList read the condition it loads from a tab-separated file. clear empties the title list
 * for the next run, but the stored results stay until execute runs again.
 */
package cgdp.recog.util;

import cgdp.recog.bean.Const;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 複数のタイトルからコンセンサスタイトルを作成する。
 */
public class TextConsenser {
	/**
	 * Matches a space, a parenthesized part and the space or period after it, so all three are
	 * removed; a parenthesized part at the very end of a title, with nothing after the closing
	 * parenthesis, does not match.
	 */
	private static final Pattern EXTRACT_TEXT_PATTERN = Pattern
			.compile(" \\(.*?\\)[ \\.]");

	private static final String KEY_DELIM = "delim";

	private static final String KEY_STOP_WORD = "stop_word";

	private static final String KEY_STOP_WORD2 = "stop_word2";

	private static final String KEY_FREQWORD_CUT = "freqword_cut";

	private static final String KEY_PENALTY = "penalty";

	private static final String KEY_SP_WEIGHT = "sp_weight";

	/**
	 * Null until createCondition runs.
	 */
	private TextConsenseCondition condition;

	private List textWeightList = new ArrayList();

	private String maxTitle;

	private String maxTitleOrig;

	private float maxScore;

	public TextConsenser() {
	}

	/**
	 * @throws IOException
	 * @see Const#USER_CONSENSE_TITLE
	 */
	public void createCondition() throws IOException {
		createCondition(Const.USER_CONSENSE_TITLE);
	}

	/**
	 * 指定されたpathファイルからコンセンサスタイトル算出の設定をする。
	 * ファイルで指定されなかったパラメータはデフォルト値のままとなる。
	 * 
	 * @param path
	 * @throws IOException
	 */
	public void createCondition(String path) throws IOException {
		condition = importConfFile(path);
	}

	/**
	 * タイトルを追加する。
	 * 
	 * @param title
	 */
	public void addTitle(String title) {
		if (StringTool.isNull(title)) {
			// An empty or null title still takes a slot but yields no words, so it scores zero and
			// is never chosen.
			textWeightList.add(new TextWeight(""));
			return;
		}
		title = (EXTRACT_TEXT_PATTERN.matcher(title)).replaceAll("");
		TextWeight tw = new TextWeight(title);
		textWeightList.add(tw);
	}

	/**
	 * コンセンサスタイトルを作成するための内部変数をクリアし、次の作成のために準備する。
	 */
	public void clear() {
		textWeightList.clear();
	}

	/**
	 * コンセンサスタイトルを作成する。
	 */
	public void execute() {
		Map wordCountMap = createWordCountMap(); // ワード数をカウントする

		float maxWordCount = 0;
		for (String word : ((Map<String, Float>) wordCountMap).keySet()) {
			float wordCount = ((Float) wordCountMap.get(word)).floatValue();
		}

		{
			float maxStopWordCount = 0; // ストップワードの最大カウント数
			float maxNonStopWordCount = 0; // ストップワードでない語の最大カウント数

			for (String word : ((Map<String, Float>) wordCountMap).keySet()) {
				float wordCount = ((Float) wordCountMap.get(word)).floatValue();

				if (condition.containsStopWord(word)) { // ストップワードだったらストップワードのカウント数においてmax比較
					if (maxStopWordCount < wordCount) {
						maxStopWordCount = wordCount;
					}
				} else {
					// Keeps the highest count among the non-stop words.
					if (maxNonStopWordCount < wordCount) { // 非ストップワードだったら
						// そのカウント数を最大カウント数として設定する
						maxNonStopWordCount = wordCount;
					}
				}
			}
			if (maxStopWordCount == 0) { // もし、最大カウントが0なら
				maxStopWordCount = maxNonStopWordCount; // 非ストップワードの最大カウントを最大カウントとして設定する
			}
			// When any stop word occurs, the reference maximum is the top stop-word count even if
			// a non-stop word counts higher; for example, protein at 3 and kinase at 5 give a
			// maximum of 3.
			maxWordCount = maxStopWordCount;
		}

		Set frequentWordSet = new HashSet(); // 高頻出語のセット
		for (String word : ((Map<String, Float>) wordCountMap).keySet()) {
			float wordCount = ((Float) wordCountMap.get(word)).floatValue();			
			// With a maximum of 10 and the default cut of 0.3 the threshold is 3: a word counted 2
			// is not frequent, and a frequent stop word counted 8 has its count lowered to 3, so a
			// kept stop word adds at most the threshold to a score.
			if (wordCount >= maxWordCount * condition.getFreqwordCut()) { // もし最大数からした敷居値以上のカウント数を持つなら
				frequentWordSet.add(word); // 高頻出フラグを建てる
				if (condition.containsStopWord(word)) { // ただし、ストップワードでもあるなら
					wordCountMap.put(word, new Float(maxWordCount
							* condition.getFreqwordCut())); // その語のカウントは敷居値に設定しなおす
				}
			}
		}

		float maxScore = 0;
		String maxTitle = null;
		String maxTitleOrig = null;

		Iterator iterator = textWeightList.iterator();
		while (iterator.hasNext()) {
			TextWeight tw = (TextWeight) iterator.next();

			float weight = tw.getWeight();
			List wordList = getWordList(tw.getText());
			// Word and delimiter positions are paired by index, so each kept word is joined after
			// the delimiter that followed the word just before it in the text.
			List delimList = getUsedDelimiterList(tw.getText());

			float score = 0;
			String s = "";
			Set wordSet = new HashSet();
			String delim = ""; // 実際に使用された区切り文字
			int index = 0; // 何番目の語か
			int pflg = 0;
			for (Iterator i = wordList.iterator(); i.hasNext();) {
				String word = ((String) i.next()).trim().toLowerCase();

				boolean commonStopWord = true;
				// A frequent word from the second stop set is kept only when the words on both
				// sides are frequent, as with and in synthase and ligase; as the first or last
				// word of a title it is always dropped.
				if (condition.containsStopWord2(word)
						&& frequentWordSet.contains(word)) { // もし、集合に含まれる共通のストップワードなら、前後の語の扱いによって
															 // 使うかどうかを決める
					if (index > 0 && frequentWordSet.contains(((String) wordList.get(index - 1)).trim().toLowerCase())) { // もし前も高頻出語かつ
						// The next word is checked only when one exists.
						if (index + 1 < wordList.size() && frequentWordSet.contains(((String) wordList.get(index + 1)).trim().toLowerCase())) { // 後ろも高頻出語なら
							// 前後とも高頻出語に挟まれているので、このコモンストップワードは
							// コンセンサスタイトルに使ってもよさそう
							commonStopWord = true;
						} else { // もし前だけが高頻出語であれば
							// そのコモンストップワードは使わない
							commonStopWord = false;
						}
					} else { // もし前が高頻出語でなければ
						// そのコモンストップワードは使わない
						commonStopWord = false;
					}
				} else if (frequentWordSet.contains(word) == false) { // もし高頻出語でもコモンストップワードでもないなら、無視
					commonStopWord = false;
				}

				if (commonStopWord) { // もし、コンセンサス・タイトルの要素にふさわしい、高頻出語またはコモンストップワードなら
					if (wordSet.contains(word) == false) {
						// A repeated word adds its count only once per title but is still appended
						// to the rebuilt title each time; the weight here is always 1.
						score += (((Float) wordCountMap.get(word)).floatValue() * weight);
					}
					if (StringTool.isNull(s) == false) {
						s += delim;
					}
					s += word;
				} else {
					// Every dropped word costs the penalty, repeats included, so a title with many
					// rare words can fall to or below zero.
					score -= condition.getPenalty(); // 高頻出語でなければペナルティ
				}

				if (index < delimList.size()) {
					delim = (String) delimList.get(index);
					index++;
				}

				wordSet.add(word);
			}

			// Strictly greater, so ties keep the earlier title; if no title scores above zero, the
			// max title and original stay null and the score stays 0.
			if (score > maxScore) {
				maxScore = score;
				maxTitle = s;
				maxTitleOrig = tw.getText();
			}
		}
		// Stores the best title score.
		this.maxScore = maxScore;
		this.maxTitle = maxTitle;
		this.maxTitleOrig = maxTitleOrig;
	}

	/**
	 * 最大得点を取得する。
	 * 
	 * @return 最大得点
	 */
	public float getMaxScore() {
		return maxScore;
	}

	/**
	 * 最大の重み付けをされたコンセンサスタイトルを得る。
	 * 
	 * @return 最大の重み付けがされたコンセンサスタイトル
	 */
	public String getMaxTitle() {
		return maxTitle;
	}

	public String getMaxTitleOrig() {
		return this.maxTitleOrig;
	}

	public List getWordList(String title) {
		// Splits on each delimiter character of the condition and drops one trailing period from
		// each token; callers lowercase the words themselves.
		List wordList = StringTool.extractWords(title, condition.getDelimiters());
		return wordList;
	}

	/**
	 * ワードとその数をカウントしたマップを作成する。
	 * 
	 * @return ワードとワード数を登録するマップ
	 */
	private Map createWordCountMap() {
		Map wordCountMap = new HashMap();
		Iterator iterator = textWeightList.iterator();
		while (iterator.hasNext()) {
			TextWeight tw = (TextWeight) iterator.next();
			List wordList = getWordList(tw.getText()); // そのタイトルにおけるワード

			// Each title adds its weight once per distinct word, so with weight 1 a count is the
			// number of titles containing the word: the titles kinase kinase and kinase give
			// kinase a count of 2.
			Set wordSet = new HashSet(); // そのタイトルの中では同じ単語は無視のため集合を使う
			for (Iterator i = wordList.iterator(); i.hasNext();) {
				String word = ((String) i.next()).trim().toLowerCase();

				if (wordSet.contains(word) == false) { // そのタイトルの中ですでにカウントされていなければ
					Float count = (Float) wordCountMap.get(word);
					float newCount = tw.getWeight();
					if (count != null) {
						newCount += count.floatValue();
					}
					wordCountMap.put(word, new Float(newCount));
				}
				wordSet.add(word);
			}
		}
		return wordCountMap;
	}

	private List getUsedDelimiterList(String s) {
		// Each delimiter character becomes a literal regex character class member.
		final Pattern pattern = Pattern.compile("[" + Pattern.quote(condition.getDelimiters()) + "]");
		final Matcher matcher = pattern.matcher(s);
		final List list = new ArrayList();
		// Collects every delimiter character in order of appearance, so consecutive delimiters
		// give several entries.
		while (matcher.find()) {
			String delim = matcher.group();
			list.add(delim);
		}
		return list;
	}

	/**
	 * 設定ファイルをインポートし、コンセンサスタイトル算出用のコンディションを作成する。
	 * 
	 * @param path
	 *            設定ファイルのパス
	 * @return 設定されたパラメータの入ったコンディションインスタンス
	 * @throws IOException
	 */
	private TextConsenseCondition importConfFile(String path) throws IOException {
		ConsenseConfImporter importer = new ConsenseConfImporter(path);
		importer.execute();
		Map confMap = importer.getConfMap();
		// Starts from the built-in defaults; only keys present with a usable value override them,
		// and stop-word lists replace the default sets entirely rather than adding to them.
		TextConsenseCondition condition = new TextConsenseCondition();

		{
			String delim = (String) confMap.get(KEY_DELIM);
			if (StringTool.isNull(delim) == false) {
				condition.setDelimiters(delim);
			}
		}

		{
			List stopWordList = (List) confMap.get(KEY_STOP_WORD);
			if (CollectionUtil.isNull(stopWordList) == false) {
				condition.setStopWordSet(new HashSet(stopWordList));
			}
		}

		{
			List stopWordList2 = (List) confMap.get(KEY_STOP_WORD2);
			if (CollectionUtil.isNull(stopWordList2) == false) {
				condition.setStopWordSet2(new HashSet(stopWordList2));
			}
		}

		try {
			Float freqwordCut = (Float) confMap.get(KEY_FREQWORD_CUT);
			if (freqwordCut != null) {
				condition.setFreqwordCut(freqwordCut.floatValue());
			}
		} catch (NumberFormatException nfe) {
		}

		try {
			Float penalty = (Float) confMap.get(KEY_PENALTY);
			if (penalty != null) {
				condition.setPenalty(penalty.floatValue());
			}
		} catch (NumberFormatException nfe) {
		}

		try {
			Float spWeight = (Float) confMap.get(KEY_SP_WEIGHT);
			if (spWeight != null) {
				condition.setSpWeight(spWeight.floatValue());
			}
		} catch (NumberFormatException nfe) {
		}

		return condition;
	}

	/**
	 * Runs a sample on three titles with a configuration path relative to the working directory;
	 * the result is computed but not printed.
	 */
	public static void main(String[] args) {
		// コンセンサスタイトル計算用の設定ファイルへのパス
		String path = "conf/ConsenseTitle.conf";

		try {
			TextConsenser tc = new TextConsenser();
			tc.createCondition(path);

			// タイトルを追加
			tc.addTitle("Chorismate mutase/prephenate dehydratase");
			tc.addTitle("Chorismate synthase");
			tc.addTitle("N-(5'-phosphoribosyl)anthranilate isomerase");

			// コンセンサスタイトルを得る
			tc.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class TextWeight {
		private String text;

		/**
		 * Never changed, so every title counts equally.
		 */
		private int weight = 1;

		public TextWeight(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public int getWeight() {
			return weight;
		}
	}

	/**
	 * コンセンサスタイトル算出用の設定ファイルを読み込む。
	 */
	private class ConsenseConfImporter extends FileImporter {
		private static final String DELIMITER = "\t";

		private String filepath;

		private Map confMap = new HashMap();

		public ConsenseConfImporter(String filepath) {
			this.filepath = filepath;
			setExistHeader(false);
		}

		protected String getFilepath() {
			return this.filepath;
		}

		public Map getConfMap() {
			return confMap;
		}

		protected void parseHeaderLine(String line) {
		}

		/**
		 * Only lines of exactly two tab-separated fields are used; the key is lowercased and both
		 * fields trimmed, so a delimiter value cannot begin or end with a space. Stop-word keys
		 * gather one word per line into a list, numeric keys are stored as Float and dropped when
		 * unparsable, and any other key is stored as its text.
		 */
		protected void parseDataLine(int count, String line) {
			Vector tokenVector = StringTool.splitString(line, DELIMITER);

			if (tokenVector.size() != 2) {
				return;
			}

			String key = ((String) tokenVector.get(0)).trim().toLowerCase();
			String value = ((String) tokenVector.get(1)).trim();
			if (key.equals(KEY_STOP_WORD) || key.equals(KEY_STOP_WORD2)) {
				List valueList = (List) confMap.get(key);
				if (valueList == null) {
					valueList = new ArrayList();
					confMap.put(key, valueList);
				}
				// Stop words are compared against lowercased title words, so values must be
				// written in lower case to match.
				valueList.add(value);
			} else if (key.equals(KEY_FREQWORD_CUT) || key.equals(KEY_PENALTY)
					|| key.equals(KEY_SP_WEIGHT)) {
				try {
					Float f = new Float(value);
					confMap.put(key, f);
				} catch (NumberFormatException nfe) {
					// don't register
				}
			} else {
				confMap.put(key, value);
			}
		}
	}

	// 内部クラスとして、コンセンサスタイトル算出のためのコンディションを記録するクラスを定義
	private class TextConsenseCondition {
		// 区切り文字
		private String delimiters = " -.,;:/";

		// ストップワードSet1
		private Set stopWordSet = new HashSet();

		// ストップワードSet2
		private Set stopWordSet2 = new HashSet();

		// 頻出語検出のカットオフ（頻出語検出の際にこの値を掛けた値を最大頻出度と比べる）
		private float freqwordCut = 0.3f;

		// 非頻出語がでてきたときのペナルティ
		private float penalty = 0.5f;

		// 非ストップ語の重み
		private float spWeight = 2.0f;

		/**
		 * Fills the default stop-word sets, which setStopWordSet and setStopWordSet2 replace when
		 * the file gives them.
		 */
		public TextConsenseCondition() {
			init();
		}

		private void init() {
			initStopWordSet();
			initStopWortSet2();
		}

		/**
		 * First set: these words decide the reference maximum in execute, and when frequent their
		 * count is capped to the threshold.
		 */
		private void initStopWordSet() {
			stopWordSet.add("putative");
			stopWordSet.add("probable");
			stopWordSet.add("unknown");
			stopWordSet.add("hypothetical");
			stopWordSet.add("uncharacterized");
			stopWordSet.add("predicted");
			stopWordSet.add("conserved");
			stopWordSet.add("protein");
			stopWordSet.add("precursor");
			stopWordSet.add("domain");
			stopWordSet.add("family");
			stopWordSet.add("subunit");
			stopWordSet.add("factor");
			stopWordSet.add("function");
			stopWordSet.add("similarity");
			stopWordSet.add("like");
		}

		/**
		 * Second set: connector words, kept in a title only between two frequent words.
		 */
		private void initStopWortSet2() {
			stopWordSet2.add("and");
			stopWordSet2.add("or");
			stopWordSet2.add("the");
			stopWordSet2.add("of");
			stopWordSet2.add("with");
			stopWordSet2.add("in");
			stopWordSet2.add("on");
			stopWordSet2.add("at");
			stopWordSet2.add("to");
			stopWordSet2.add("for");
			stopWordSet2.add("from");
			stopWordSet2.add("as");
		}


		public String getDelimiters() {
			return delimiters;
		}

		public void setDelimiters(String delimiters) {
			this.delimiters = delimiters;
		}

		public Set getStopWordSet() {
			return stopWordSet;
		}

		public boolean containsStopWord(String word) {
			return stopWordSet.contains(word);
		}

		public void setStopWordSet(Set stopWordSet) {
			this.stopWordSet = stopWordSet;
		}

		public Set getStopWordSet2() {
			return stopWordSet2;
		}

		public boolean containsStopWord2(String word) {
			return stopWordSet2.contains(word);
		}

		public void setStopWordSet2(Set stopWordSet2) {
			this.stopWordSet2 = stopWordSet2;
		}

		public float getFreqwordCut() {
			return freqwordCut;
		}

		public void setFreqwordCut(float freqwordCut) {
			this.freqwordCut = freqwordCut;
		}

		public float getPenalty() {
			return penalty;
		}

		public void setPenalty(float penalty) {
			this.penalty = penalty;
		}

		public float getSpWeight() {
			return spWeight;
		}

		public void setSpWeight(float spWeight) {
			this.spWeight = spWeight;
		}
	}
}
