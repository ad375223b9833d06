/*
 * Carries a request id and the chosen answer rate id; both default to 0, and each setter returns
 * this for chaining.
 */
package ir.ac.rentatro.ticket.model.request;

public class AnswerRateRequest {

    private int requestId;
    private int answerRateId;

    public int getRequestId() {
        return requestId;
    }

    public AnswerRateRequest setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public int getAnswerRateId() {
        return answerRateId;
    }

    public AnswerRateRequest setAnswerRateId(int answerRateId) {
        this.answerRateId = answerRateId;
        return this;
    }
}
