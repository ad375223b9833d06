package ir.ac.rentatro.ticket;

/**
 * Ids of the bindable properties and variables, written by hand in place of the generated class.
 */
public class BR {
  public static final int _all = 0;

  public static final int login = 1;

  public static final int passwordVm = 2;

  public static final int usernameVm = 3;
}
