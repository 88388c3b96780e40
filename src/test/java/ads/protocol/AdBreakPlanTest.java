/*
 * Pins the exact bytes AdBreakPlan.encode writes for a plan with a window, one slot and a label.
 */
package ads.protocol;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AdBreakPlanTest {

    @Test
    public void encodesWindowSlotAndLabelUnderTheirTagsAndSkipsMissingTiming() {
        AdBreakPlan plan = AdBreakPlan.newBuilder()
                .setWindow(TimeSpan.newBuilder().setStart(1).setEnd(300).build())
                .addSlot(AdSlot.newBuilder().setName("s").build())
                .setLabel("L")
                .build();

        // The whole array is compared, so any change in field order, tag or length prefix fails
        // this test.
        assertArrayEquals(new byte[] {
                0x0A, 5, 0x08, 1, 0x10, (byte) 0xAC, 0x02,
                0x12, 3, 0x0A, 1, 's',
                0x22, 1, 'L'}, plan.encode());
    }
}
