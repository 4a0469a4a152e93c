/*
 * Accepts the challenge with the given id through a ChallengeHelper built on the script's owner
 * activity. With no owner activity nothing happens.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.core.ChallengeHelper;

final class ChallengeAcceptor implements Runnable
{
  private WebScript webScript;
  private int challengeId;

  ChallengeAcceptor(WebScript webScript, int challengeId)
  {
    this.webScript = webScript;
    this.challengeId = challengeId;
  }

  public final void run()
  {
    Activity localActivity = this.webScript.getOwnerActivity();
    // A new helper is made for each acceptance.
    if (localActivity != null)
      new ChallengeHelper(localActivity).acceptChallenge(this.challengeId);
  }
}
