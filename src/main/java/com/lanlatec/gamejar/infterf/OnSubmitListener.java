/*
 * Role data upload result; failure carries an ErrorInfo20pk.
 */
package com.lanlatec.gamejar.infterf;

import com.lanlatec.gamejar.bean.ErrorInfo20pk;

public interface OnSubmitListener {
	void onSubmitSuccess();
	void onSubmitFail(ErrorInfo20pk errorInfo20pk);
}
