// Stand-in for the maker's classroom player library: the lecture-notes view of the player (paper HTML in a WebView, kept in step with the video).
package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obdera.classroom.cdelplayer.PlayerManager;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Shows a chapter's lecture notes. loadPaper() takes the paper downloaded with the chapter
 * (paper.xml, encrypted with the storage password, and timepoint.xml in its save folder), else asks
 * the new paper address and, when that answers code "2", the old paper and old time addresses.
 * syncPaper(id) marks and scrolls to a section; tapping a section tells the PaperListener.
 */
@SuppressLint("ViewConstructor")
public class PaperForClass extends FrameLayout {
    private static final String TAG = "PaperForClass";
    private static final int TIMEOUT = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private PaperListener paperListener;

    private String cwareId;
    private String cwareUrl;
    private String paperId;
    private String name;
    private String newUrl;
    private String oldUrl;
    private String oldTimeUrl;

    private PaperTimeList timelist = new PaperTimeList();
    private String divId;
    private int fontSize;
    /** Seconds the current section has been shown; counted by the player, reset per section. */
    public int stayCount;

    /** Increased for every load, so an answer for an earlier chapter is dropped. */
    private int generation;
    private boolean released;

    @SuppressLint("SetJavaScriptEnabled")
    public PaperForClass(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.addJavascriptInterface(new Bridge(), "paperBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (divId != null) {
                    mark(divId);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFontSize(PlayerManager.getInstance().getFontSize());
    }

    /** Sets the chapter whose paper loadPaper() shows; the previous paper and its time list are dropped. */
    public void init(String cwareId, String cwareUrl, String paperId, String name) {
        this.cwareId = cwareId;
        this.cwareUrl = cwareUrl;
        this.paperId = paperId;
        this.name = name;
        this.newUrl = null;
        this.oldUrl = null;
        this.oldTimeUrl = null;
        timelist = new PaperTimeList();
        divId = null;
        stayCount = 0;
        generation++;
    }

    public void setNewUrl(String newUrl) {
        this.newUrl = newUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public void setOldTimeUrl(String oldTimeUrl) {
        this.oldTimeUrl = oldTimeUrl;
    }

    public void setBasePaperListener(PaperListener listener) {
        this.paperListener = listener;
    }

    /** Loads the paper of the chapter set by init on a background thread and shows it. */
    public void loadPaper() {
        final int gen = ++generation;
        final String cware = cwareId;
        final String id = paperId;
        final String cwUrl = cwareUrl;
        final String nUrl = newUrl;
        final String oUrl = oldUrl;
        final String tUrl = oldTimeUrl;
        new Thread("paper-load") {
            @Override
            public void run() {
                Paper paper = loadLocal(cware, id);
                if (paper == null) {
                    paper = loadRemote(cwUrl, nUrl, oUrl, tUrl);
                }
                final Paper result = paper;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && !released) {
                            show(result);
                        }
                    }
                });
            }
        }.start();
    }

    /** Shows the view (lecture notes beside the video) at the current section. */
    public void showPaper() {
        setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if (divId != null) {
            mark(divId);
        }
    }

    public int getFontSize() {
        return fontSize;
    }

    /** Text size in percent of normal (40..160). */
    public void setFontSize(int size) {
        fontSize = size;
        webView.getSettings().setTextZoom(size);
    }

    public PaperTimeList getTimelist() {
        return timelist;
    }

    /** The section marked now, or null. */
    public String getDivID() {
        return divId;
    }

    /** Marks the section and scrolls it into view. */
    public void syncPaper(String divId) {
        this.divId = divId;
        stayCount = 0;
        mark(divId);
    }

    /** Logs how long the current section was read before the video moved on at this second. */
    public void recordStudyAction(int second, String uid, String extra) {
        Logger.info(TAG, "study uid=" + uid + " cware=" + cwareId + " paper=" + paperId + " div=" + divId
                + " until=" + second + "s stayed=" + stayCount + "s" + (extra == null ? "" : " " + extra));
        stayCount = 0;
    }

    public void release() {
        released = true;
        generation++;
        webView.removeJavascriptInterface("paperBridge");
        webView.destroy();
    }

    private void mark(String id) {
        if (released || id == null) {
            return;
        }
        webView.evaluateJavascript("obdShow('" + jsString(id) + "')", null);
    }

    private void show(Paper paper) {
        if (paper == null) {
            debug("no paper for " + paperId);
            webView.loadDataWithBaseURL(null, "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + html(name) + "</h3><p>暂无讲义</p></body></html>", "text/html", "utf-8", null);
            return;
        }
        timelist = paper.timelist;
        StringBuilder ids = new StringBuilder("[");
        for (PaperTimeList.Point p : timelist.getPoints()) {
            if (ids.length() > 1) {
                ids.append(',');
            }
            ids.append('\'').append(jsString(p.pageId)).append('\'');
        }
        ids.append(']');
        String page = "<html><head><meta charset=\"utf-8\"><style>.obd-on{background:#fff3b0;}</style><script>"
                + "var obdIds=" + ids + ";"
                + "function obdShow(id){var o=document.querySelector('.obd-on');if(o)o.classList.remove('obd-on');"
                + "var e=document.getElementById(id);if(e){e.classList.add('obd-on');e.scrollIntoView();}}"
                + "document.addEventListener('click',function(ev){var e=ev.target;while(e&&e!==document){"
                + "if(e.id&&obdIds.indexOf(e.id)>=0){paperBridge.onSeek(e.id);return;}e=e.parentNode;}});"
                + "</script></head><body>" + paper.html + "</body></html>";
        webView.loadDataWithBaseURL(paper.baseUrl, page, "text/html", "utf-8", null);
        debug("paper shown: " + paperId + " sections=" + timelist.getPoints().size());
    }

    /** The paper stored with a downloaded chapter: savePath/cwareId/encodeName(paperId). */
    private Paper loadLocal(String cware, String id) {
        if (cware == null || id == null) {
            return null;
        }
        String savePath = DownloadPathResolver.getSavePath(getContext());
        if (savePath == null) {
            return null;
        }
        File dir = new File(savePath + File.separator + cware + File.separator + PathUtils.encodeName(id));
        File paperFile = new File(dir, "paper.xml");
        if (!paperFile.isFile()) {
            return null;
        }
        try {
            String text = PaperParser.readString(new FileInputStream(paperFile));
            String html = FileCipher.decrypt(StorageUtils.getPassword(getContext()), text.trim());
            File timeFile = new File(dir, "timepoint.xml");
            String times = timeFile.isFile() ? PaperParser.readString(new FileInputStream(timeFile)) : null;
            return new Paper(html, PaperTimeList.parse(times), "file://" + dir.getAbsolutePath() + "/");
        } catch (Exception e) {
            Logger.error(TAG, "local paper not readable: " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Paper loadRemote(String cwUrl, String nUrl, String oUrl, String tUrl) {
        String base = OldPaperParser.baseUrl(cwUrl, AppConfig.getInstance().getProperties().getProperty("imageapi"));
        try {
            if (nUrl != null && nUrl.length() > 0) {
                Map<String, Object> answer = PaperParser.parse(open(nUrl));
                String code = (String) answer.get("code");
                if ("1".equals(code)) {
                    return new Paper((String) answer.get("paper"),
                            new PaperTimeList((List<PaperTimeList.Point>) answer.get("timelist")), base);
                }
                if (!"2".equals(code)) {
                    return null;
                }
            }
            if (oUrl == null || oUrl.length() == 0) {
                return null;
            }
            String html = PaperParser.readString(open(oUrl));
            PaperTimeList times = new PaperTimeList();
            if (tUrl != null && tUrl.length() > 0) {
                times = PaperTimeList.parse(PaperParser.readString(open(tUrl)));
            }
            return new Paper(html, times, base);
        } catch (IOException e) {
            Logger.error(TAG, "paper request failed: " + e);
            return null;
        }
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        return conn.getInputStream();
    }

    private void debug(String msg) {
        if (PlayerSettings.getInstance().isDebugMode()) {
            Logger.debug(TAG, msg);
        }
    }

    private static String jsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static final class Paper {
        final String html;
        final PaperTimeList timelist;
        final String baseUrl;

        Paper(String html, PaperTimeList timelist, String baseUrl) {
            this.html = html == null ? "" : html;
            this.timelist = timelist;
            this.baseUrl = baseUrl;
        }
    }

    /** Called from the page's script when a section is tapped. */
    public final class Bridge {
        @JavascriptInterface
        public void onSeek(final String pageId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (paperListener != null && !released) {
                        paperListener.onSeek(pageId);
                    }
                }
            });
        }
    }
}
