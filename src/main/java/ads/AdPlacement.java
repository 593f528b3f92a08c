package ads;

/**
 * Defines different ad placement layouts in the application. Each layout specifies how banner and
 * native ads are positioned on the screen.
 */
public enum AdPlacement {
  /** Top banner ad with bottom native ad */
  BannerTopNativeBot,
  /** Top native ad with bottom banner ad */
  BannerBotNativeTop,
  /** Single native ad at the bottom */
  NativeBottom,
  /** Single banner ad at the bottom */
  BannerBottom;

  /**
   * Returns all available ad placements in the application.
   *
   * @return Array containing all possible AdPlacement values
   */
  public static final AdPlacement[] allPlacements() {
    return new AdPlacement[] {
      BannerTopNativeBot, BannerBotNativeTop, NativeBottom, BannerBottom
    };
  }
}
