// Stand-in for the maker's classroom player library: prepares an old-format lecture paper (plain HTML) for storing with its images.
package com.obdera.classroom.cdelplayer.paper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An old paper is the HTML itself; its images may be relative to the courseware address, which is
 * itself relative to the image server (imageapi). Image addresses are replaced by files in the
 * save folder; the caller downloads them.
 */
public class OldPaperParser {
    private static final Pattern IMAGE = Pattern.compile("(src|background)\\s*=\\s*([\"'])([^\"']+)\\2",
            Pattern.CASE_INSENSITIVE);

    /**
     * "html": the paper with each image address replaced by savePath/MD5(address).gif;
     * "map": image address -> local file. Null for an empty paper.
     */
    public static HashMap<String, Object> parse(String oldPaper, String cwareUrl, String savePath, String imageApi) {
        if (oldPaper == null || oldPaper.trim().length() == 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuffer html = new StringBuffer();
        Matcher m = IMAGE.matcher(oldPaper);
        while (m.find()) {
            String src = m.group(3).trim();
            String replacement = m.group(0);
            if (!src.startsWith("data:") && !src.startsWith("file:")) {
                String url = absoluteUrl(src, cwareUrl, imageApi);
                if (url != null) {
                    String local = map.get(url);
                    if (local == null) {
                        local = savePath + File.separator + md5(url) + ".gif";
                        map.put(url, local);
                    }
                    replacement = m.group(1) + "=" + m.group(2) + local + m.group(2);
                }
            }
            m.appendReplacement(html, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(html);
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("html", html.toString());
        result.put("map", map);
        return result;
    }

    /** The folder address relative images of the paper are under: cwareUrl, on imageApi when relative. */
    public static String baseUrl(String cwareUrl, String imageApi) {
        String base = cwareUrl == null ? "" : cwareUrl.trim();
        if (base.indexOf("://") < 0) {
            String api = imageApi == null ? "" : imageApi.trim();
            if (api.endsWith("/") && base.startsWith("/")) {
                base = base.substring(1);
            } else if (!api.endsWith("/") && !base.startsWith("/") && base.length() > 0) {
                base = "/" + base;
            }
            base = api + base;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    static String absoluteUrl(String src, String cwareUrl, String imageApi) {
        if (src.indexOf("://") > 0) {
            return src;
        }
        try {
            return new URL(new URL(baseUrl(cwareUrl, imageApi)), src).toString();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
