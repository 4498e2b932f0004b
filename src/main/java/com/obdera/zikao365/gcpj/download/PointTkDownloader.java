/*
 * Fetches the question bank for every knowledge point of one chapter and stores new questions in
 * the local database. The constructor reads the point ids from PaperDao and sends one request per
 * id straight away. Each PointTkResponseListener carries its own id back to handleQuestions, which
 * parses the XML with parseQuestionXml and inserts questions not yet stored. Requests are skipped
 * without notice when there is no connection, and a failed request is only logged.
 */
package com.obdera.zikao365.gcpj.download;

import android.content.Context;
import android.os.Message;
import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.toolbox.o;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.HashUtils;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PathUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseInfo;
import com.obdera.zikao365.gcpj.entity.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PointTkDownloader {

    /**
     * Used only for the connectivity check before each request.
     */
    private Context context;
    /**
     * Supplies the point URL for every request.
     */
    private Province province;
    /**
     * After the constructor only the last id sent remains here; each response uses the id held by
     * its own listener instead.
     */
    private String currentPointId;
    private ArrayList<Integer> pointIds;

    public PointTkDownloader(Context context, String videoId,
                             String cwId, Province province) {
        // 初始化成员变量
        this.context = context;
        this.province = province;
        // 查询数据库中某章节下所有知识点的id
        this.pointIds = PaperDao.queryPointIds(videoId, cwId);
        // 根据知识点id逐个下载知识点题库中的题
        for (int i = 0; i < pointIds.size(); i++) {
            // Requests are queued in list order with no wait between them, so ids [12, 15] queue
            // two requests, and nothing here orders their responses.
            currentPointId = String.valueOf(pointIds.get(i));
            requestPointQuestions(currentPointId);
        }
    }

    /**
     * 请求知识点的题库
     */
    private void requestPointQuestions(String pointId) {
        // With no connection the point is skipped, and nothing records that it was missed.
        if (NetUtil.isConnected(context)) {
            Map<String, String> map = new HashMap<String, String>();
            String timestamp = DateUtils.format(new Date());

            // Unlike the paper requests, the key hashes only a fixed prefix and the timestamp, not
            // the point id.
            String key = HashUtils.digest("YOUR_PKEY_SECRET" + timestamp);

            map.put("Pkey", key);
            map.put("Ptime", timestamp);
            map.put("Pointid", pointId);

            // 请求URL
            String pointUrl = province.getPointUrl();
            String url = PathUtils.buildUrl(pointUrl, map);
            // The point id goes both into the query and into the response listener, which is how
            // handleQuestions learns which point the questions belong to.
            o request = new o(Request.Method.GET,
                    url,
                    new PointTkResponseListener(this, pointId),
                    new PointTkErrorListener(this)
            );
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * A null stream or a null parsed map ends the call without effect; only code "0" leads to
     * inserts, and a missing questions list inserts nothing.
     */
    final void handleQuestions(String pointId, InputStream stream) {
        if (stream != null) {
            Map<String, Object> resultMap = parseQuestionXml(stream);
            if (resultMap != null) {
                // Stays null when the items element was never reached or parsing stopped before it
                // closed.
                List<CourseInfo> questions = (List<CourseInfo>) resultMap.get("Questions");
                String code = (String) resultMap.get("code");
                if ("0".equals(code)) {
                    if (questions != null) {
                        int queSize = questions.size();
                        for (int i = 0; i < queSize; i++) {
                            CourseInfo info = questions.get(i);
                            // The TID serves as the question's
                            // unique key, so a question already stored is not inserted again.
                            if (!PaperDao.isQuestionExist(info.getTid())) {
                                // 唯一标识重复的忽略跳过
                                // 将下载的数据保存进本地数据库
                                PaperDao.insertQuestion(info, pointId);
                            }
                        }
                    }
                    Message message = new Message();
                    message.obj = questions;
                    message.what = 14;
                } else if ("-1".equals(code)) {
                } else if ("-2".equals(code)) {
                } else if ("-3".equals(code)) {
                }
            }
        }
    }

    /**
     * 请求返回的题库xml解析
     */
    public static Map<String, Object> parseQuestionXml(InputStream input) {

        // Walks the stream with a pull parser, storing code, msg and totalRecord as strings and
        // the records inside items as a CourseInfo list under "Questions"; tag names match
        // ignoring case and other tags are skipped. For
        // <code>0</code><items><record><TID>7</TID></record></items> the map holds code "0" and
        // one question with TID "7".
        XmlPullParser pullParser = Xml.newPullParser();// XML解析器
        // Created by the START_DOCUMENT event that follows setInput, so it stays null only if an
        // exception comes before that event is handled, such as from setInput.
        Map<String, Object> resultmap = null;// 解析完毕数据

        // Any exception is printed and swallowed and the map built so far is returned, so callers
        // may get a code without Questions.
        try {
            pullParser.setInput(input, "UTF-8");
            int event = pullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        resultmap = new HashMap<String, Object>();

                        break;
                    case XmlPullParser.START_TAG:

                        // code, msg and totalRecord may appear before or after items, since this
                        // check runs on every start tag outside items.
                        if (pullParser.getName().equalsIgnoreCase("code")) {
                            // nextText leaves the parser on the matching end tag, so the next call
                            // to next moves past it.
                            String code = pullParser.nextText();
                            resultmap.put("code", code);
                        } else if (pullParser.getName().equalsIgnoreCase("msg")) {
                            String msg = pullParser.nextText();
                            resultmap.put("msg", msg);
                        } else if (pullParser.getName().equalsIgnoreCase(
                                "totalRecord")) {
                            String totalRecord = pullParser.nextText();
                            resultmap.put("totalRecord", totalRecord);
                        } else if (pullParser.getName()
                                .equalsIgnoreCase("items")) {

                            List<CourseInfo> questions = null;// 专门存放CourseInfo对象的集合

                            // 从items的下一个元素开始解析record元素
                            int nextEvent = pullParser.next();
                            // Created before any record is read, so an items element with no
                            // records stores an empty list, not null.
                            questions = new ArrayList<CourseInfo>();

                            // Reads until the closing items tag, matched ignoring case. A document
                            // cut off before that tag throws at its end, which leaves "Questions"
                            // unset.
                            while (nextEvent != XmlPullParser.END_TAG
                                    || !pullParser.getName().equalsIgnoreCase(
                                    "items")) {
                                // Start tags other than record, and any text between records, are
                                // passed over.
                                switch (nextEvent) {
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName()
                                                .equalsIgnoreCase("record")) {
                                            // One new CourseInfo per record; setters for tags
                                            // absent from the record are never called.
                                            CourseInfo question = new CourseInfo();
                                            nextEvent = pullParser.next();
                                            // Reads the record's children until its own closing
                                            // tag, matched ignoring case.
                                            while (nextEvent != XmlPullParser.END_TAG
                                                    || !pullParser.getName()
                                                    .equalsIgnoreCase("record")) {
                                                switch (nextEvent) {
                                                    case XmlPullParser.START_TAG:
                                                        // Each known field is read with nextText, which
                                                        // throws if that element holds child elements; the
                                                        // outer catch then ends the whole parse.
                                                        if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "PointTitle")) {
                                                            // 知识点标题
                                                            question.setName(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "ForumID")) {
                                                            // 科目论坛ID
                                                            question.setForumId(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "PointNum")) {
                                                            question.setPointNum(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TID")) {
                                                            // 试题ID
                                                            question.setTid(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TClass")) {
                                                            // 题型ID
                                                            question.setType(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TContent")) {
                                                            // 题文内容
                                                            question.setContent(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TAnswer")) {
                                                            // 正确答案
                                                            question.setAnswer(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TAnaly")) {
                                                            // 解析
                                                            question.setAnalysis(pullParser.nextText());
                                                        } else if (pullParser
                                                                .getName()
                                                                .equalsIgnoreCase(
                                                                        "TSelNum")) {
                                                            question.setOptionCount(pullParser.nextText());
                                                        }
                                                        break;
                                                    case XmlPullParser.END_DOCUMENT:
                                                        // A stream that ends inside a record aborts the
                                                        // parse through the outer catch.
                                                        throw new XmlPullParserException("文档不完整");
                                                    default:
                                                        break;
                                                }
                                                nextEvent = pullParser.next();
                                            }
                                            questions.add(question);
                                        }
                                        break;
                                    case XmlPullParser.END_DOCUMENT:
                                        throw new XmlPullParserException("文档不完整");
                                    default:
                                        break;
                                }
                                nextEvent = pullParser.next();
                            }
                            // Stored only once items closes; a second items element would replace
                            // the earlier list.
                            resultmap.put("Questions", questions);
                        }

                        break;
                    // End tags and the document end need no work here; the outer while condition
                    // stops at END_DOCUMENT.
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.END_DOCUMENT:

                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultmap;

    }


}
