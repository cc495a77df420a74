package com.velnedor.sdk.base.Listener;

/****
 * Questionnaire link from the server.
 **/
public interface MIDBaseQuestionnaireUrlListener {
	void QuestionnaireUrlSuccess(String link);

	void QuestionnaireUrlFail(int code, String msg);
}
