// Stand-in for skin-support's ConstraintLayout inflater: registers with SkinCompatManager, which does not re-skin views.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
