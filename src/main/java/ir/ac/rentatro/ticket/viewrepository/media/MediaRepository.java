/*
 * Empty base class with no members; AudioRepository extends it.
 */
package ir.ac.rentatro.ticket.viewrepository.media;

public class MediaRepository {
}
