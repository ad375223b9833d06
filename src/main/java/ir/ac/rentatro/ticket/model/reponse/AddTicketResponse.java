package ir.ac.rentatro.ticket.model.reponse;

/**
 * Response of Ticket/AddTicket. A requestId of 0 means no ticket was created; message, when not
 * empty, is shown to the user either way.
 */
public class AddTicketResponse {

    private String message;
    private int requestId;

    public String getMessage() {
        return message;
    }

    public AddTicketResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getRequestId() {
        return requestId;
    }

    public AddTicketResponse setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }
}
