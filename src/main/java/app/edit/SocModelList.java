/*
 * Keeps two static lists of chip name strings, split into a high-end and a mid-end group, both
 * filled once by the static initializer. It also tests whether a reported name matches an entry in
 * a given list. Matching normalizes both sides by lowercasing and removing spaces and underscores.
 * It then accepts a target that equals or contains an entry.
 */
package app.edit;

import java.util.ArrayList;
import java.util.List;

public class SocModelList {
    /**
     * Ends up with 27 entries. The 15 is only the starting capacity, and the list grows past it.
     */
    public static final List<String> highEndSocModels = new ArrayList<>(15);
    public static final List<String> midEndSocModels = new ArrayList<>();

    static {
        highEndSocModels.add("HisiliconKirin9000");
        highEndSocModels.add("HisiliconKirin990");
        highEndSocModels.add("HisiliconKirin980");
        highEndSocModels.add("HisiliconKirin970");
        highEndSocModels.add("HisiliconKirin820");

        // Because matching is by containment, these short entries also match targets that carry a
        // prefix in front of the same name.
        highEndSocModels.add("kirin9000E");
        highEndSocModels.add("kirin9000");
        highEndSocModels.add("kirin990");
        highEndSocModels.add("kirin980");
        highEndSocModels.add("kirin970");
        highEndSocModels.add("kirin820");

        highEndSocModels.add("QualcommTechnologies,IncSM8350");
        highEndSocModels.add("QualcommTechnologies,IncSM8250");
        highEndSocModels.add("QualcommTechnologies,IncSM8150_Plus");
        highEndSocModels.add("QualcommTechnologies,IncSM8150");
        highEndSocModels.add("QualcommTechnologies,IncSM8150P");
        highEndSocModels.add("QualcommTechnologies,IncSDM845");
        highEndSocModels.add("QualcommTechnologies,IncSDM730GAIE");
        highEndSocModels.add("QualcommTechnologies,IncSDM730");
        highEndSocModels.add("QualcommTechnologies,IncSDM765");
        highEndSocModels.add("QualcommTechnologies,IncSDM765GATE");
        highEndSocModels.add("QualcommTechnologies,IncMSM8998");
        highEndSocModels.add("SAMSUNGExynos9820");
        highEndSocModels.add("SAMSUNGExynos9810");
        highEndSocModels.add("SAMSUNGExynos8895");
        highEndSocModels.add("MT6885");
        highEndSocModels.add("MTK6785");

        midEndSocModels.add("QualcommTechnologies,IncSDM636");
        midEndSocModels.add("QualcommTechnologies,IncSDM660");
        midEndSocModels.add("QualcommTechnologies,IncSDM665");
        midEndSocModels.add("QualcommTechnologies,IncSDM670");
        midEndSocModels.add("QualcommTechnologies,IncSDM675");
        midEndSocModels.add("QualcommTechnologies,IncMSM8996");
        midEndSocModels.add("QualcommTechnologies,IncMSM8996pro");

        midEndSocModels.add("QualcommTechnologies,IncSM7125");
        midEndSocModels.add("QualcommTechnologies,IncSM6150");
        midEndSocModels.add("QualcommTechnologies,IncMSM8976SG");
        midEndSocModels.add("HisiliconKirin810");
        midEndSocModels.add("HisiliconKirin710");
        midEndSocModels.add("HisiliconKirin950");
        midEndSocModels.add("HisiliconKirin955");
        midEndSocModels.add("HisiliconKirin965");
        midEndSocModels.add("samsungexynos8890");

        midEndSocModels.add("kirin810");
        midEndSocModels.add("kirin710");
        midEndSocModels.add("kirin950");
        midEndSocModels.add("kirin955");
        midEndSocModels.add("kirin965");

        midEndSocModels.add("MT6833");
        midEndSocModels.add("MT6771");
        midEndSocModels.add("MT6768");
        midEndSocModels.add("MT6762");
        midEndSocModels.add("MT6763");
    }

    /**
     * Null or empty targets return false. Containment runs one way: an entry "ab12" matches
     * targets "ab12", "xab12" and "ab123", but a target shorter than every entry never matches.
     * The first hit returns true, so list order does not change the result.
     */
    public static boolean containsSocModel(String targetModel, List<String> sourceModels) {
        if (targetModel == null || targetModel.length() == 0) {
            return false;
        }
        targetModel = targetModel.toLowerCase().replaceAll(" ", "").replaceAll("_", "");
        for (String model : sourceModels) {
            // Each entry is normalized into a new string on every call, so the static lists keep
            // their original spelling.
            model = model.toLowerCase().replaceAll(" ", "").replaceAll("_", "");
            if (targetModel.equals(model) || targetModel.contains(model)) {
                return true;
            }
        }
        return false;
    }

}
