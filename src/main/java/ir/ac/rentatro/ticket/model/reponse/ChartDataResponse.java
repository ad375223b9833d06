/*
 * One chart data point with a title, a subtitle and an integer count. Static helpers project a
 * list of points into separate lists of subtitles, titles or counts in input order, so index i of
 * each result refers to the same point. Implementing Serializable lets instances be written with
 * Java serialization.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartDataResponse implements Serializable {
    private String subTitle = "";
    private String title = "";
    private int count;

    public String getSubTitle() {
        return subTitle;
    }

    public ChartDataResponse setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ChartDataResponse setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ChartDataResponse setCount(int count) {
        this.count = count;
        return this;
    }


    /**
     * A null list throws NullPointerException at the loop, whereas getTitles and getCounts return
     * null. An empty list gives an empty result.
     */
    public static List<String> getSubTitles(List<ChartDataResponse> in) {
        List<String> list = new ArrayList<>();
        for (ChartDataResponse item : in) {
            list.add(item.getSubTitle());
        }

        return list;
    }


    public static List<String> getTitles(List<ChartDataResponse> in) {

        if (in == null) return null;

        List<String> list = new ArrayList<>();
        for (ChartDataResponse item : in) {
            list.add(item.getTitle());
        }

        return list;
    }


    /**
     * Each int count is boxed to Integer; points with counts 3 and 5 give [3, 5].
     */
    public static List<Integer> getCounts(List<ChartDataResponse> in) {

        if (in == null) return null;

        List<Integer> list = new ArrayList<>();
        for (ChartDataResponse item : in) {
            list.add(item.getCount());
        }

        return list;
    }
}
