/*
 * Empty interface with no methods; IAudio extends it.
 */
package ir.ac.rentatro.ticket.viewrepository.media;

public interface IMedia {
}
