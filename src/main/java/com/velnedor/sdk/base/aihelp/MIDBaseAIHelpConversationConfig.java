/*
 * Holds the options for opening a conversation page: the intent, whether a human entry shows on
 * the bot page, a welcome message and a story node. The facade logs it through toString and
 * forwards it unchanged. Unset fields keep Java defaults, so conversationIntent stays 0, which
 * matches neither INTENT constant.
 */
package com.velnedor.sdk.base.aihelp;

public class MIDBaseAIHelpConversationConfig{

    //意图：进入bot页面还是human页面
    private int conversationIntent;

    public int getConversationIntent() {
        return conversationIntent;
    }

    public void setConversationIntent(int conversationIntent) {
        this.conversationIntent = conversationIntent;
    }

    //ShowHumanInBotPage: ->bool (Optional, Default:false)
    private boolean ShowHumanInBotPage;

    public boolean isShowHumanInBotPage() {
        return ShowHumanInBotPage;
    }

    public void setShowHumanInBotPage(boolean showHumanInBotPage) {
        ShowHumanInBotPage = showHumanInBotPage;
    }


    //WelcomeMessage: ->String (Optional, Default:null)
    private String welcomeMessage;

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    //StoryNode: ->String (Default:null)
    private String storyNode;

    public String getStoryNode() {
        return storyNode;
    }

    public void setStoryNode(String storyNode) {
        this.storyNode = storyNode;
    }


    @Override
    public String toString() {
        return "BaseAIHelpConversationConfig{" +
                "conversationIntent='" + conversationIntent + '\'' +
                ", ShowHumanInBotPage=" + ShowHumanInBotPage +
                ", welcomeMessage='" + welcomeMessage + '\'' +
                ", storyNode='" + storyNode + '\'' +
                '}';
    }
}
