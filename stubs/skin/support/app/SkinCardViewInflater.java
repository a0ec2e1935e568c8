// Stand-in for skin-support's CardView inflater: registers with SkinCompatManager, which does not re-skin views.
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
