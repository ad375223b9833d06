/*
 * Callback through which repositories deliver a result, often null on failure.
 */
package ir.ac.rentatro.ticket.repository;

public interface ICallBackResponse<T> {
    void onGetResponse(T response);
}
