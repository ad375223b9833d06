/*
 * Models a paged list of requests: a total, aggregate and error string lists, and a list of Data
 * rows. Each row has an id, a creation date string, a status title and an error type title. The
 * outer setters return void, while the Data setters return the row itself for chaining.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.util.List;

public class GetRequestsRes {


    private int Total;
    private List<String> AggregateResults;
    private List<String> Errors;
    /**
     * The field and the nested class share the name Data. Java keeps types and variables in
     * separate namespaces, so List<Data> still refers to the class.
     */
    private List<Data> Data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<String> getAggregateResults() {
        return AggregateResults;
    }

    public void setAggregateResults(List<String> AggregateResults) {
        this.AggregateResults = AggregateResults;
    }

    public List<String> getErrors() {
        return Errors;
    }

    public void setErrors(List<String> Errors) {
        this.Errors = Errors;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * Being static, a row can be created without an enclosing GetRequestsRes instance, which
     * reflection-based instantiation needs.
     */
    public static class Data {


        private int Id;
        private String PersianCreateDate;
        private String StatusTitle;
        private String ErrorTypeTitle;

        public int getId() {
            return Id;
        }

        public Data setId(int id) {
            Id = id;
            return this;
        }

        public String getPersianCreateDate() {
            return PersianCreateDate;
        }

        public Data setPersianCreateDate(String persianCreateDate) {
            PersianCreateDate = persianCreateDate;
            return this;
        }

        public String getStatusTitle() {
            return StatusTitle;
        }

        public Data setStatusTitle(String statusTitle) {
            StatusTitle = statusTitle;
            return this;
        }

        public String getErrorTypeTitle() {
            return ErrorTypeTitle;
        }

        public Data setErrorTypeTitle(String errorTypeTitle) {
            ErrorTypeTitle = errorTypeTitle;
            return this;
        }
    }
}
