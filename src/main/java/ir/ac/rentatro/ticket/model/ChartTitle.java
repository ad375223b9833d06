/*
 * Holds a chart's title and subtitle, both starting as empty strings; each setter returns the same
 * instance so that calls can be chained.
 */
package ir.ac.rentatro.ticket.model;

public class ChartTitle {

    private String title = "";
    private String subTitle = "";

    public String getTitle() {
        return title;
    }

    public ChartTitle setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ChartTitle setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }
}
