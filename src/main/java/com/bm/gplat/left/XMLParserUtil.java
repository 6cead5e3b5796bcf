/*
 * Reads an XML stream into a list of RateBean, one per rate element, and fills each bean from the
 * Rate, Date and Time elements that follow it.
 */
package com.bm.gplat.left;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析汇率查询返回的 XML：每个 rate 节点的 Rate、Date、Time
 */
public class XMLParserUtil {

	public static List<RateBean> readXML(InputStream inputStream) {
		List<RateBean> list = new ArrayList<RateBean>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// Each rate start tag adds a new bean at once, so later fields fill the latest bean.
			// Fields seen before the first rate element are skipped because bean is still null.
			RateBean bean = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("rate".equals(name)) {
					bean = new RateBean();
					list.add(bean);
				} else if (bean != null && "Rate".equals(name)) {
					bean.setRate(parser.nextText());
				} else if (bean != null && "Date".equals(name)) {
					bean.setDate(parser.nextText());
				} else if (bean != null && "Time".equals(name)) {
					bean.setTime(parser.nextText());
				}
			}
		} catch (Exception e) {
			// On a read or parse error, the beans collected so far are still returned and may be
			// partly filled.
			e.printStackTrace();
		}
		return list;
	}
}
