// Stand-in for skin-support's Material inflater: registers with SkinCompatManager, which does not re-skin views.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
