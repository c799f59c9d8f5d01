package cgdp.recog.ptree.bean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

/**
 * Parses a parenthesised tree text (names, ':' lengths, bootstrap numbers, '#' data comments) into
 * a Tree, switching the StreamTokenizer syntax per context.
 */
public class DndReader {

  // State
  protected StreamTokenizer m_st = null;
  protected boolean m_isFromURL = true;

  protected int m_depth;
  protected Tree m_tree;
  protected String m_dataComment;
  protected String m_dataLabel;

  // Construction
  public DndReader() {}

  // Access
  public void readTokens(InputStream inputStream) throws Exception {

    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    // Each call replaces the tokenizer and, when input is non-empty, the tree returned by
    // result().
    m_st = new StreamTokenizer(reader);

    // initialise syntax
    mainTokenizer();

    // Trees are either a single node
    // or a comma separated list of nodes
    if (m_st.ttype != StreamTokenizer.TT_EOF) {
      Node lastCreated = null;
      m_depth = 0;
      m_tree = new Tree();
      Node root = readNode(null);
      m_tree.setRoot(root);
      finishTree();
    }
  }

  /**
   * Same as readTokens but uses readNode2, which brackets the part of a name after its last '-'
   * and takes quotes as words.
   */
  public void readTokens2(InputStream inputStream) throws Exception {

    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    m_st = new StreamTokenizer(reader);

    // initialise syntax
    mainTokenizer();

    // Trees are either a single node
    // or a comma separated list of nodes
    if (m_st.ttype != StreamTokenizer.TT_EOF) {
      // Depth starts at zero so an unmatched ')' drives it negative and aborts with "depth<0".
      m_depth = 0;
      m_tree = new Tree();
      Node root = readNode2(null);
      m_tree.setRoot(root);
      finishTree();
    }
  }

  // finish reading a tree
  protected void finishTree() {
    m_tree.setParams();
  }

  // Keywords and comments start with #
  // numbers may be in 1.0e1 / 1.0E-1 format
  // allow names to start with numbers

  // main tokeniser
  protected void mainTokenizer() {
    // Digits, '-' and '.' are word characters, so "-1.4" comes back as a word and checkForNum
    // turns it into a number; this lets names begin with digits.
    m_st.resetSyntax();
    // allow alpha
    m_st.wordChars('a', 'z');
    m_st.wordChars('A', 'Z');
    m_st.wordChars('_', '_');
    m_st.wordChars(0xA0, 0xFF);
    // allow whitespace
    m_st.whitespaceChars(0, 32); // allow tab/space/formfeed
    // parse step by step
    m_st.ordinaryChar('#');
    // allow quotes to be part of words
    m_st.wordChars('\"', '\"');
    m_st.wordChars('\'', '\'');
    // treat some punctuation as alpha-numeric to pick up
    // numbers, eg -1.4
    m_st.wordChars('0', '9');
    m_st.wordChars('-', '-');
    m_st.wordChars('.', '.');

    // node comments start with an open square bracket
    m_st.ordinaryChar('[');

    // line ends are treated as whitespace
    m_st.eolIsSignificant(false);
  }


  // data label and comment end at the end of the line
  // allow quotes to be part of comment
  // skip everything else
  protected void dataCommentTokenizer() {

    // Same word set as the main syntax but without digits, '-' or '.', and with line ends returned
    // as tokens so a data comment stops at the line end.
    m_st.resetSyntax();
    // allow alpha
    m_st.wordChars('a', 'z');
    m_st.wordChars('A', 'Z');
    m_st.wordChars('_', '_');
    m_st.wordChars(0xA0, 0xFF);
    // allow whitespace
    m_st.whitespaceChars(0, 32); // allow tab/space/formfeed
    // allow quotes to be part of comment
    m_st.wordChars('\"', '\"');
    m_st.wordChars('\'', '\'');
    // causes line ends to be returned as tokens
    m_st.eolIsSignificant(true);
  }

  // check this word - could be a number
  // -3 : word
  // -2 : number
  protected int checkForNum(int token) {
    // Only words starting with a digit, or with '-' or '.' then a digit, are parsed; "-1.4"
    // becomes TT_NUMBER with nval -1.4, while "1abc" fails Double.valueOf and stays a word. A
    // one-character "-" throws on charAt(1) and also stays a word.
    try {
      char startChar = m_st.sval.charAt(0);
      if ((startChar == '-') || (startChar == '.'))
        startChar = m_st.sval.charAt(1);
      if (('0' <= startChar) && (startChar <= '9')) {
        // may be a number
        m_st.nval = Double.valueOf(m_st.sval).doubleValue();
        token = StreamTokenizer.TT_NUMBER;
      }
    } catch (Exception e) {
      // just leave as a word token
    }
    return token;
  }


  // Read a data comment consisting of an optional label and an optional value.
  protected boolean readDataComment() throws Exception {

    // NB '#' has been read
    // stop at the end of the line or the end of the file
    boolean more = true;
    // Both fields are cleared first so a label from an earlier comment never leaks into this one.
    m_dataComment = null;
    m_dataLabel = null;
    dataCommentTokenizer();
    while (more) {
      int token = m_st.nextToken();
      switch (token) {
        case StreamTokenizer.TT_WORD:
        case '\"':
        case '\'':
          // first word is the label, later words the comment
          if (m_dataLabel == null) {
            // Only the first word is the label; each later word overwrites the comment, so only
            // the last word on the line is kept.
            m_dataLabel = m_st.sval;
          } else {
            m_dataComment = m_st.sval;
          }
          break;

        case StreamTokenizer.TT_EOF:
          // EOF is pushed back so the caller's loop also sees it and ends; it then falls through
          // to stop here.
          m_st.pushBack();
        case '\n':
          more = false;
          break;
      }
    }
    // The main syntax must be restored before returning, or the caller would go on reading with
    // line ends as tokens.
    mainTokenizer();
    return (m_dataLabel != null);
  }

  // read a node comment, consisting of a string spanning
  // 0x0a, 0x0d, end at square brackets
  protected void nodeCommentTokenizer() {
    // Every printable ASCII character, space included, is a word character, so the whole text up
    // to ']' arrives as one token.
    m_st.resetSyntax();
    // control characters are whitespace
    m_st.whitespaceChars(0, 31);
    // allow alpha
    m_st.wordChars(32, 127);
    m_st.wordChars(0xA0, 0xFF);
    // end at square brackets
    m_st.ordinaryChar(']');
  }
  
  protected String readNodeComment() throws Exception {
    // NB open square bracket has been read
    // stop on close square bracket or the end of the file
    boolean more = true;
    String nodeComment = null;
    nodeCommentTokenizer();
    while (more) {
      // check type of token
      switch (m_st.nextToken()) {
        case StreamTokenizer.TT_EOF:
          // EOF is pushed back for the caller and falls through to end the loop like ']'.
          m_st.pushBack();
        case ']':
          more = false;
          break;
        case StreamTokenizer.TT_WORD:
          // possible comment
          nodeComment = m_st.sval;
          break;
      }
    }
    // Restores the main syntax; without it later tokens would be read as comment text.
    mainTokenizer();
    // returns to main reading mode
    return nodeComment;
  }

  // Read a node
  // have to cope with a node being everything upto a ','
  // or else the final ')'
  // could start with label, sub with '('
  protected Node readNode(Node parent) throws Exception {
    // Becomes true after a ')' or a '(' group closes, so a following word is not taken as this
    // node's name and a following number only counts after ':' or ']'.
    boolean after_open_bracket = false;
    boolean more = true;
    Node node = m_tree.newNode();
    node.setParent(parent);
    // put node into parent
    if (parent != null) parent.getChildren().addElement(node);
    // do not know which node is top until later
    int lastTokenType = 0;
    while (more) {
      // check type of token
      int token = m_st.nextToken();
      // check for numbers
      if (token == StreamTokenizer.TT_WORD) token = checkForNum(token);
      switch (token) {
        case StreamTokenizer.TT_WORD:
          // possible label, before open bracket
          // just in case label (NB post brackets after label illegal)
          if (!after_open_bracket) {
            // a name continued after '/'
            if (lastTokenType == '/')
              node.appendName("/" + m_st.sval);
            else {
              // new node
              node.setTip(true);
              // A named node counts as one tip; parents add up children's tipsAbove in the '('
              // case.
              node.setTipsAbove(1);
              node.setName(m_st.sval);
              // count tips
              m_tree.setNumTips(m_tree.getNumTips() + 1);
            }
            // store the label
            node.setLabel(m_tree.storeLabel(1, node.getName(), node));
            // and pointer to text shape
            node.setTextShape(m_tree.storeText(node));
          }
          // this MAY be just internal node name,
          // if multiple nodes afterwards
          lastTokenType = m_st.ttype;
          break;
        case StreamTokenizer.TT_NUMBER:
          // after ':' a branch length, otherwise a bootstrap value
          if ((lastTokenType == ':') || (lastTokenType == ']')
              || (!after_open_bracket)) {
            // After ':' the number is a branch length; after ']' or before any bracket it is
            // stored as an integer bootstrap value, so 95.7 becomes 95.
            if (lastTokenType == ':') {
              node.setUserLength(m_st.nval);
              m_tree.setHasLengths(true);
            } else {
              node.setBootstrapValue((int) m_st.nval);
              m_tree.setHasLengths(true);
            }
          }
          lastTokenType = m_st.ttype;
          break;
        case '#':
          if (readDataComment())
            if (m_dataLabel.equalsIgnoreCase("name")
                || m_dataLabel.equalsIgnoreCase("title"))
              m_tree.setName(m_dataComment);
          // otherwise ignore
          break;

        case ',':
          // end of node here, move up one level
          more = false;
          after_open_bracket = false;
          break;

        case ')':
          // end of node here, move up one level
          more = false;
          lastTokenType = m_st.ttype;
          after_open_bracket = true;
          m_depth--;
          // More ')' than '(' seen across the whole read is an error, not a silent stop.
          if (m_depth < 0) {
            throw new Exception("depth<0");
          }
          break;

        case '(':
          // bracket starts a ring of nodes at the next depth
          m_depth++;
          {
            // The node at this level is kept so the ring of children can be closed back to it and
            // its tip count summed.
            Node nodeL = node;
            int lastToken = m_st.ttype;
            boolean moreSubNodes = true;
            // step along nodes at this depth
            while (moreSubNodes) {
              // get core containing node
              Node nodeC = m_tree.newNode();
              // put it into the current node and link it on
              node.getChildren().addElement(nodeC);
              // Each child gets a connector node that is linked into the next-chain; the
              // connector's back points to the node read from the text.
              nodeC.setParent(node);
              nodeC.setNodeStyle(node.getNodeStyle());
              node.setNext(nodeC);
              // Recursion reads one child up to ',' ')' ';' or EOF; only the last three end the
              // group, so ',' moves on to the next sibling.
              node = node.getNext();
              // read the child node
              node.setBack(readNode(node));
              // add tips from this node to parent
              nodeL.setTipsAbove(nodeL.getTipsAbove() + node.getBack().getTipsAbove());
              // need node to get up to parent
              if ((m_st.ttype == ')') || (m_st.ttype == ';')
                  || (m_st.ttype == StreamTokenizer.TT_EOF)) moreSubNodes = false;
            }
            // Set after the ring loop so the token that closed the group decides how the next
            // number is treated.
            lastTokenType = m_st.ttype;
            after_open_bracket = true;
            // link last node back to the first again
            node.setNext(nodeL);
            // step along to the correct level
            node = nodeL;
          }
          break;

        case ':':
          // a length follows
          lastTokenType = m_st.ttype;
          break;

        case '\"':
        case '\'':
        case '/':
          lastTokenType = m_st.ttype;
          break;

        case '[':
          // a number in brackets (ClustalW's bootstrap, "[94]") is read as before; other node
          // comments are read up to ']' and skipped
          if (m_st.nextToken() == StreamTokenizer.TT_WORD
              && checkForNum(m_st.ttype) == StreamTokenizer.TT_NUMBER) {
            m_st.pushBack();
            lastTokenType = '[';
            after_open_bracket = false;
            break;
          }
          m_st.pushBack();
          readNodeComment();
          lastTokenType = ']';
          break;

        case ']':
          lastTokenType = m_st.ttype;
          after_open_bracket = false;
          break;

        case '<':
          // skip tags in angle brackets
          // only when reading from a URL
          if (m_isFromURL) {
            // Skips everything up to '>' or EOF; EOF is pushed back so the outer loop also ends on
            // it.
            do {
              m_st.nextToken();
              if (m_st.ttype == '>') break;
            } while (!(m_st.ttype == -1));
            if (m_st.ttype == -1) m_st.pushBack();
          }
          break;

        case ';':
        case StreamTokenizer.TT_EOF:
          // end of tree
          lastTokenType = m_st.ttype;
          after_open_bracket = false;
          more = false;
          break;

      }
    }
    // The returned node's back points to the parent, which is null at the root.
    node.setBack(parent);
    // ensure correct node at this level
    return node;
  }

  // Read a node
  // have to cope with a node being everything upto a ','
  // or else the final ')'
  // could start with label, sub with '('
  protected Node readNode2(Node parent) throws Exception {
    boolean after_open_bracket = false;
    boolean more = true;
    Node node = m_tree.newNode();
    node.setParent(parent);
    // put node into parent
    if (parent != null) parent.getChildren().addElement(node);
    // do not know which node is top until later
    int lastTokenType = 0;
    while (more) {
      // check type of token
      int token = m_st.nextToken();
      // check for numbers
      if (token == StreamTokenizer.TT_WORD) token = checkForNum(token);
      switch (token) {
        case StreamTokenizer.TT_WORD:
        case '\"':
        case '\'':
          // possible label, before open bracket
          // just in case label (NB post brackets after label illegal)
          if (!after_open_bracket) {
            // new node
            node.setTip(true);
            node.setTipsAbove(1);
            // the part after the last '-' is put in parentheses
            String name = m_st.sval;
            // "abc-12" becomes "abc(12)"; with no '-' the name is kept as is.
            int p = -1;
            if ((p = name.lastIndexOf('-')) != -1) {
              StringBuffer sb = new StringBuffer();
              sb.append(name.substring(0, p));
              sb.append('(');
              sb.append(name.substring(p + 1));
              sb.append(')');
              name = sb.toString();
              sb = null;
            }
            node.setName(name);
            // count tips
            m_tree.setNumTips(m_tree.getNumTips() + 1);
            // store the label
            node.setLabel(m_tree.storeLabel(1, node.getName(), node));
            // and pointer to text shape
            node.setTextShape(m_tree.storeText(node));
          }
          // this MAY be just internal node name,
          // if multiple nodes afterwards
          lastTokenType = m_st.ttype;
          break;

        case StreamTokenizer.TT_NUMBER:
          // possible number (possibly after label)
          if (lastTokenType == ':' || !after_open_bracket) {
            node.setUserLength(m_st.nval);
            m_tree.setHasLengths(true);
          }
          lastTokenType = m_st.ttype;
          break;

        case '#':
          if (readDataComment())
            if (m_dataLabel.equalsIgnoreCase("name")
                || m_dataLabel.equalsIgnoreCase("title"))
              m_tree.setName(m_dataComment);
          // otherwise ignore
          break;

        case ',':
          // end of node here, move up one level
          more = false;
          after_open_bracket = false;
          break;

        case ')':
          // end of node here, move up one level
          more = false;
          lastTokenType = m_st.ttype;
          after_open_bracket = true;
          m_depth--;
          if (m_depth < 0) {
            throw new Exception("depth<0");
          }
          break;

        case '(':
          // bracket starts a ring of nodes at the next depth
          m_depth++;
          {
            Node nodeL = node;
            lastTokenType = m_st.ttype;
            boolean moreSubNodes = true;
            // step along nodes at this depth
            while (moreSubNodes) {
              // get core containing node
              Node nodeC = m_tree.newNode();
              // put it into the current node and link it on
              node.getChildren().addElement(nodeC);
              nodeC.setParent(node);
              nodeC.setNodeStyle(node.getNodeStyle());
              node.setNext(nodeC);
              node = node.getNext();
              // read the child node
              node.setBack(readNode2(node));
              // add tips from this node to parent
              nodeL.setTipsAbove(nodeL.getTipsAbove() + node.getBack().getTipsAbove());
              // need node to get up to parent
              if ((m_st.ttype == ')') || (m_st.ttype == ';')
                  || (m_st.ttype == StreamTokenizer.TT_EOF)) moreSubNodes = false;
            }
            lastTokenType = m_st.ttype;
            after_open_bracket = true;
            // link last node back to the first again
            node.setNext(nodeL);
            // step along to the correct level
            node = nodeL;
          }
          break;

        case ':':
          // a length follows
          lastTokenType = m_st.ttype;
          break;

        case '[':
          // node comments are not read
          lastTokenType = m_st.ttype;
          after_open_bracket = false;
          break;

        case ']':
          lastTokenType = m_st.ttype;
          after_open_bracket = false;
          break;

        case '<':
          // skip tags in angle brackets
          // only when reading from a URL
          if (m_isFromURL) {
            do {
              m_st.nextToken();
              if (m_st.ttype == '>') break;
            } while (!(m_st.ttype == -1));
            if (m_st.ttype == -1) m_st.pushBack();
          }
          break;

        case ';':
        case StreamTokenizer.TT_EOF:
          // end of tree
          lastTokenType = m_st.ttype;
          after_open_bracket = false;
          more = false;
          break;
      }
    }
    node.setBack(parent);
    // ensure correct node at this level
    return node;
  }


  // check if data
  public boolean isMydata(byte[] data) {
    // Guesses whether raw bytes look like this tree text: true only if at least one parenthesis,
    // one comma and one ASCII letter occur. Bytes convert sign-extended, so values 0x80 and above
    // land in the other count.
    boolean flag = false;
    int nOthers = 0;
    int nSemicolons = 0;
    int nColons = 0;
    int nCommas = 0;
    int nDigits = 0;
    int nAlphabets = 0;
    int nParentheses = 0;
    int nBrackets = 0;
    int nBraces = 0;

    for (int c : data) {
      char ch = (char) c;
      if ((ch >= 'A') && (ch <= 'Z')) nAlphabets++; // upper chars
      else if ((ch >= 'a') && (ch <= 'z')) nAlphabets++;
      else if ((ch >= '0') && (ch <= '9')) nDigits++;
      else if (ch <= ' ');
      else {
        switch (ch) {
          case ';':
            nSemicolons++;
            break;
          case ':':
            nColons++;
            break;
          case ',':
            nCommas++;
            break;
          case '(':
          case ')':
            nParentheses++;
            break;
          case '[':
          case ']':
            nBrackets++;
            break;
          case '{':
          case '}':
            nBraces++;
            break;
          default:
            nOthers++;

        }
      }
    }

    // e1 and tmp pick the most frequent bracket kind but do not change the result.
    int e1 = '('; // like cladogram files
    int tmp = nParentheses;

    if (tmp < nBrackets) {
      e1 = '[';
      tmp = nBrackets;
    }
    if (tmp < nBraces) {
      e1 = '{';
      tmp = nBraces;
    }

    if (0 < nParentheses && 0 < nCommas && 0 < nAlphabets) flag =
        true;
    else flag = false;
    return flag;
  }

  // return result
  public Tree result() {
    // Returns null when nothing was read or the tree has no named tips; also requires a read to
    // have created m_tree first.
    if ((0 < m_tree.size()) && (0 < m_tree.getNumTips())) return m_tree;
    else return null;
  }

}
