/*
 * Callback that receives the outcome of a horoscope load together with its three detail lists.
 */
package utilities;

import entities.RashiDetails;

import java.util.List;

public interface ILoadData {
	public void onSuccessFulLoadingData(boolean isSuccess,List<RashiDetails> dailySource1Details,List<RashiDetails> dailySource2Details,List<RashiDetails> weeklyDetails);
}
