/*
 * Checks how TouchViewModel picks the profile to show: a pending choice wins over the buds'
 * reported profile, UNKNOWN defers to the buds, and picking the buds' own profile drops the
 * choice.
 */
package app.touch

import app.device2.TouchProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TouchViewModelTest {

    private val model = TouchViewModel(RuntimeEnvironment.getApplication())

    @Test
    fun theChoiceShowsOverTheBudsProfileAndUnknownDefersToTheBuds() {
        // With neither a buds' profile nor a choice, HYBRID_WITH_TAP_TOUCH is shown.
        assertEquals(TouchProfile.HYBRID_WITH_TAP_TOUCH, model.getTouchProfile())
        model.deviceProfile.value = TouchProfile.CLASSIC
        assertEquals(TouchProfile.CLASSIC, model.getTouchProfile())
        model.touchProfile = TouchProfile.UNKNOWN
        assertEquals(TouchProfile.CLASSIC, model.getTouchProfile())
        model.touchProfile = TouchProfile.HYBRID_DISABLED
        assertEquals(TouchProfile.HYBRID_DISABLED, model.getTouchProfile())
    }

    @Test
    fun choosingTheBudsProfileDropsThePendingChoice() {
        model.deviceProfile.value = TouchProfile.CLASSIC
        model.setTouchProfile(TouchProfile.HYBRID_WITH_TAP)
        assertEquals(TouchProfile.HYBRID_WITH_TAP, model.touchProfile)
        assertEquals(true, model.hybridEnabled.value)
        model.setTouchProfile(TouchProfile.CLASSIC)
        // CLASSIC equals the buds' profile, so the choice clears to null and hybrid turns off.
        assertNull(model.touchProfile)
        assertEquals(false, model.hybridEnabled.value)
    }
}
