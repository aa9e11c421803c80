/*
 * Single callback that receives save slot details as four arrays: types, indices, dates and file
 * sizes.
 */
package app.cloudsync;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

public interface SaveSlotsListener
{
	void onSaveSlotsListed(SaveFileSlotType[] slotTypes, int[] slotIndices, long[] dates, long[] fileSizes);
}
