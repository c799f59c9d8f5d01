package cgdp.recog.system;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A request body built the way ClusterSetUploader builds it ("k=" + Codec.encode(v) joined by
 * '&') must split back into the same values on the server side, whatever the values contain.
 */
public class CodecTest {

	/**
	 * Every pair must hold an '='. The key is everything before the first '=' and the value
	 * everything after it, both URL-decoded as UTF-8.
	 */
	private static Map parseBody(String body) throws Exception {
		Map map = new HashMap();
		String[] pairs = body.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int idx = pairs[i].indexOf('=');
			map.put(URLDecoder.decode(pairs[i].substring(0, idx), "UTF-8"),
					URLDecoder.decode(pairs[i].substring(idx + 1), "UTF-8"));
		}
		return map;
	}

	@Test
	public void requestBodyRoundTrip() throws Exception {
		// The name holds '&', '=', '+', '%', spaces and non-ASCII characters. Left raw, each would
		// split the body or decode to something else.
		String setName = "my set & more=1 + 50% \u907a\u4f1d\u5b50";
		String contents = "ID\nMBGD_1234\nMBGD_99/2\n";

		StringBuffer options = new StringBuffer();
		options.append("mode=").append("append");
		options.append("&tabid=").append("clust_abc");
		options.append("&set_name=").append(Codec.encode(setName));
		options.append("&set_val=").append(Codec.encode(contents));
		String body = options.toString();

		// nothing in an encoded value can split the body
		assertEquals(4, body.split("&").length);
		Map map = parseBody(body);
		assertEquals("append", map.get("mode"));
		assertEquals(setName, map.get("set_name"));
		assertEquals(contents, map.get("set_val"));
		assertEquals(setName, Codec.decode(Codec.encode(setName)));
	}

	@Test
	public void emptyValueGivesEmptyParameter() throws Exception {
		// A null value still yields the parameter, with an empty value.
		assertEquals("", Codec.encode(null));
		assertEquals("", parseBody("name=" + Codec.encode("") + "&x=1").get("name"));
	}
}
