/*
 * Maps the roles Admin, Support, Professor and Student to the numbers 1 to 4; GetRole, an instance
 * method, returns the constant with a given number or null.
 */
package ir.ac.rentatro.ticket.model;

public enum RolesEnum {

    Admin(1), Support(2), Professor(3), Student(4);

    private int number;

    RolesEnum(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public RolesEnum GetRole(int number) {
        for (RolesEnum item : RolesEnum.values()) {
            if (item.getNumber() == number) {
                return item;
            }
        }
        return null;
    }
}
