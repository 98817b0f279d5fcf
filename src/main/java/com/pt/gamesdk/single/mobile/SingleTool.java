/*
 * Utility that reads a classpath resource into a string and pulls a tag's text out of that XML. It
 * caches the first channel value found and decodes codes through CodeDeHelper using a fixed key
 * string. getChannelId calls getLoadValue, which reads the resource file through
 * getResFileContent.
 */
package com.pt.gamesdk.single.mobile;

import android.content.Context;

import com.pt.gamesdk.single.server.CodeDeHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SingleTool {
	private static String channelID;
	private static final String CHANNEL_FILE = "mmiap.xml";
	/**
	 * Fixed second argument handed to CodeDeHelper.decrypt by getCode.
	 */
	private static final String pstr = "TRANSFORMER";
	
	public static String getResFileContent(Context con, String file) {
		// The lookup uses the context class's class loader, so the file must be a classpath
		// resource. The result is null if the file is missing or reading fails.
		InputStream is = con.getClass().getClassLoader().getResourceAsStream(file);
		String content = null;
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators, so "<a>\n<b>" becomes "<a><b>".
					sb.append(line);
				}
				reader.close();
				content = sb.toString();
			} catch (IOException e) {
			}
		}
		return content;
	}
	
	public static String getLoadValue(Context context, String tagStr) {
		String result = null;
		String channleStr = getResFileContent(context, CHANNEL_FILE);
		if (channleStr == null) {
			return result;
		}
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullFactory.newPullParser();
			InputStream dataStream = new ByteArrayInputStream(
					channleStr.getBytes());
			parser.setInput(dataStream, "utf-8");
			// The loop runs to the end of the document, so if the tag repeats, the last match
			// wins.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tagStr.equals(tag)) {
						// nextText moves the parser to the matching end tag.
						result = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
				case XmlPullParser.TEXT:
				default:
					break;
				}
			}
		} catch (XmlPullParserException | IOException e) {
			// Any parse or read error yields null.
			result = null;
		}
		return result;
	}
	
	public static String getChannelId(Context context, String tag) {
		// Caches whatever the first call finds, whatever the tag. A later call with another tag
		// still gets the first value, and a null result is retried on the next call.
		if (channelID == null) {
			channelID = getLoadValue(context, tag);
		}
		return channelID;
	}
	
	public static String getCode(String code) {
		return CodeDeHelper.decrypt(code, pstr);
	}
	
}
