package app.billing;

/**
 * Paid privilege state. Nothing in the app grants a privilege, so hasPrivilege stays false.
 */
public class PrivilegeManager {
    public static final class Holder {
        public static final PrivilegeManager INSTANCE = new PrivilegeManager();
    }

    public boolean hasPrivilege = false;
}
