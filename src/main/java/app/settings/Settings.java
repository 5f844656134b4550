/*
 * Process-wide settings holder with a low-privilege default role, whose single instance is created
 * when DefaultHolder is first used.
 */
package app.settings;

import app.role.RolePrivilegeLevel;

public class Settings {
    public RolePrivilegeLevel role = RolePrivilegeLevel.ROLE_LOW;
    public boolean enabled;

    private Settings() {
    }

    public static class DefaultHolder {
        public static final Settings instance = new Settings();
    }
}
