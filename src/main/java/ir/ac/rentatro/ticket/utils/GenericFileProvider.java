/*
 * Subclasses FileProvider without adding any behaviour of its own.
 */
package ir.ac.rentatro.ticket.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
