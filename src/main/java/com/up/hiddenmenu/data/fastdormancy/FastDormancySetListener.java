/*
 * Turns the radio choice on the ConfigFD screen into one AT+EPCT command and sends it with
 * ConfigFD.invokeAtCommand and code 1. Each choice first needs returnData[0] and an epctValue
 * other than -1, both read earlier by ConfigFD; without them a toast shows and the screen closes.
 * Every choice clears the bits in 0xC00000, then sets none, 0x800000 or 0x400000, and writes the
 * result back into ConfigFD.epctValue.
 */
package com.up.hiddenmenu.data.fastdormancy;

import android.view.View;
import android.widget.Toast;

import com.up.hiddenmenu.R;
import em.hal.EmLog;

public final class FastDormancySetListener
  implements View.OnClickListener
{
  final ConfigFD configFD;

  public FastDormancySetListener(ConfigFD owner)
  {
    this.configFD = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() != R.id.fd_set_button)
      return;
    int checkedId = this.configFD.fdRadioGroup.getCheckedRadioButtonId();
    String[] command = new String[2];
    if (checkedId == R.id.fd_on_radio)
    {
      // The -1 check must come before masking, since masking would turn -1 into a value that no
      // longer looks unread.
      if ((this.configFD.returnData == null) || (this.configFD.returnData[0] == null) || (this.configFD.epctValue == -1))
      {
        Toast.makeText(this.configFD, "Get FD data fail!", Toast.LENGTH_SHORT).show();
        EmLog.logWarning("ConfigFD", "returnData is null");
        this.configFD.finish();
        return;
      }
      // Keeps every other bit; for example 0xC00005 becomes 5, sent in decimal as
      // AT+EPCT=<returnData[0]>,5.
      this.configFD.epctValue = (~0xC00000 & this.configFD.epctValue);
      command[0] = ("AT+EPCT=" + this.configFD.returnData[0] + "," + this.configFD.epctValue);
      command[1] = "";
      ConfigFD.invokeAtCommand(this.configFD, command, 1);
      EmLog.logInfo("ConfigFD", "invoke cmdStr :" + command[0]);
      return;
    }
    if (checkedId == R.id.fd_off_radio)
    {
      if ((this.configFD.returnData == null) || (this.configFD.returnData[0] == null) || (this.configFD.epctValue == -1))
      {
        Toast.makeText(this.configFD, "Get FD data fail!", Toast.LENGTH_SHORT).show();
        EmLog.logWarning("ConfigFD", "returnData is null");
        this.configFD.finish();
        return;
      }
      this.configFD.epctValue = (~0xC00000 & this.configFD.epctValue);
      // Sets only the upper bit of the pair: 5 becomes 0x800005, sent as 8388613.
      this.configFD.epctValue = (0x800000 | this.configFD.epctValue);
      command[0] = ("AT+EPCT=" + this.configFD.returnData[0] + "," + this.configFD.epctValue);
      command[1] = "";
      ConfigFD.invokeAtCommand(this.configFD, command, 1);
      EmLog.logInfo("ConfigFD", "invoke cmdStr :" + command[0]);
      return;
    }
    // Any other id, including -1 when nothing is checked, sends nothing.
    if (checkedId != R.id.fd_legacy_off_radio)
      return;
    if ((this.configFD.returnData == null) || (this.configFD.returnData[0] == null) || (this.configFD.epctValue == -1))
    {
      Toast.makeText(this.configFD, "Get FD data fail!", Toast.LENGTH_SHORT).show();
      EmLog.logWarning("ConfigFD", "returnData is null");
      this.configFD.finish();
      return;
    }
    this.configFD.epctValue = (~0xC00000 & this.configFD.epctValue);
    // Sets only the lower bit of the pair: 5 becomes 0x400005, sent as 4194309.
    this.configFD.epctValue = (0x400000 | this.configFD.epctValue);
    command[0] = ("AT+EPCT=" + this.configFD.returnData[0] + "," + this.configFD.epctValue);
    command[1] = "";
    ConfigFD.invokeAtCommand(this.configFD, command, 1);
    EmLog.logInfo("ConfigFD", "invoke cmdStr :" + command[0]);
  }
}
