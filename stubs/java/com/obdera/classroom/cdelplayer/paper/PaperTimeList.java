// Stand-in for the maker's classroom player library: the start second of each lecture-notes section.
package com.obdera.classroom.cdelplayer.paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sections (page ids, the ids of the paper's HTML elements) with the second of the video each
 * starts at, ordered by time. Written and read as
 * {@code <timepoints><timepoint pageid="ID" time="65"/>...</timepoints>} (time in seconds or h:mm:ss).
 */
public class PaperTimeList {
    private static final Pattern TAG = Pattern.compile("<timepoint\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*[\"']([^\"']*)[\"']");

    /** One section start. */
    public static class Point {
        public final String pageId;
        public final int time;

        public Point(String pageId, int time) {
            this.pageId = pageId;
            this.time = time;
        }
    }

    private final List<Point> points = new ArrayList<Point>();

    public PaperTimeList() {
    }

    public PaperTimeList(List<Point> list) {
        if (list != null) {
            points.addAll(list);
        }
        Collections.sort(points, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
            }
        });
    }

    public List<Point> getPoints() {
        return Collections.unmodifiableList(points);
    }

    /** Start second of the section, or -1 when the paper has no such section. */
    public int getTimeByPageId(String pageId) {
        for (Point p : points) {
            if (p.pageId.equals(pageId)) {
                return p.time;
            }
        }
        return -1;
    }

    /** The section shown at this second of the video (the last one started), or null before the first. */
    public String findDivId(int second) {
        String id = null;
        for (Point p : points) {
            if (p.time > second) {
                break;
            }
            id = p.pageId;
        }
        return id;
    }

    /** Reads the timepoint XML; entries without a page id are skipped. */
    public static PaperTimeList parse(String xml) {
        List<Point> list = new ArrayList<Point>();
        if (xml != null) {
            Matcher tag = TAG.matcher(xml);
            while (tag.find()) {
                String pageId = null;
                String time = null;
                Matcher attr = ATTR.matcher(tag.group(1));
                while (attr.find()) {
                    if ("pageid".equalsIgnoreCase(attr.group(1))) {
                        pageId = attr.group(2);
                    } else if ("time".equalsIgnoreCase(attr.group(1))) {
                        time = attr.group(2);
                    }
                }
                if (pageId != null && pageId.length() > 0) {
                    list.add(new Point(pageId, parseTime(time)));
                }
            }
        }
        return new PaperTimeList(list);
    }

    /** Seconds from "65" or "1:05" or "0:01:05"; 0 when unreadable. */
    public static int parseTime(String time) {
        if (time == null) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + (int) Double.parseDouble(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /** The timepoint XML of this list. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<timepoints>\n");
        for (Point p : points) {
            sb.append("<timepoint pageid=\"").append(escape(p.pageId)).append("\" time=\"").append(p.time).append("\"/>\n");
        }
        return sb.append("</timepoints>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
