/*
 * Defines six fixed tiers from ROLE_SUPER_LOW to ROLE_HIGH, each holding one UserRolePrivilege
 * built from constant arguments when the enum loads.
 */
package app.role;

import com.prilaren.kolorofilter.entity.UserRolePrivilege;

public enum RolePrivilegeLevel {
    ROLE_SUPER_LOW(new UserRolePrivilege(false, 2, 1920, 1920, 720,
            -1)),
    ROLE_LOW(new UserRolePrivilege(true, 2, 1920, 1920, 720, 1080)),
    ROLE_MEDIUM_LOW(new UserRolePrivilege(true, 3, 2560, 1920, 1080, 1920)),
    ROLE_MEDIUM(new UserRolePrivilege(true, 4, 2560, 1920, 1920, 1920)),
    ROLE_MEDIUM_HIGH(new UserRolePrivilege(true, 6, 2560, 2560, 1920, 1920)),
    ROLE_HIGH(new UserRolePrivilege(true, 7, 4096, 4096, 2560, 2560));

    /**
     * Public and not final, so reassigning it changes it for every user of that constant.
     */
    public UserRolePrivilege privilege;

    RolePrivilegeLevel(UserRolePrivilege userRolePrivilege) {
        privilege = userRolePrivilege;
    }


}
