/*
 * Declares the platform services the game code calls: connectivity, sharing, toasts, leaderboards,
 * interstitial and rewarded ads, notifications, rating prompts, analytics, audio focus, screen
 * aspect ratio and in-app purchase data.
 */
package puzzle.brain.games;

public interface ActionResolver {
    boolean isInternetAvailable();

    void shareViaMostPerfectMedium(String textToShare);

    void toastMessage(String message);

    public void submitLeaderBoardGPGSFirstTime(int levelCompleted);
    public void showLeaderBoardGPGS();

    void loadInterstitial();
    void showOrLoadInterstitial(String screenName);
    void setNotification(String[] values);

    void facebookShare(String puzzleName, String bestScore);
    void initiateEmailIntent();
    void googleAppInvite(String appName);


    void loadRewardedVideo(String tag);

    void showRewardedVideo(String tag);

    boolean canShowRateDialog();

    void stopAskingReview();
    void rateLater();

    void sendToGoogleAnalytics(String eventName);
    void sendToFireBaseAnalytics(String contentType, String itemId);

    boolean getAudioFocusChange();

    float getAspectRatio();
    /**
     * Gem, sale and combo offers each have a matching int query here and a String array price
     * getter below.
     */
    int isAnyGemRecon();
    int isAnySaleRecon();
    int isAnyComboRecon();
    String[] getGemItemPrice();
    String[] getSaleItemPrice();
    String[] getComboItemPrice();

    void onBuyButtonClicked(String itemId);
}
