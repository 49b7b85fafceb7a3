package com.lanrario.g.spr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    @Test
    public void res() {
        assertEquals("Penguin Run", RuntimeEnvironment.getApplication().getString(com.cooyostudio.sp.penguin.run.R.string.app_name));
    }
}
