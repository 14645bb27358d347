package app.ui;

import pdf.convert.TaldeRioTask;
import talderio.converter.ConverterActivity;

public class ConverterProgressCallback implements TaldeRioTask.ConvertListener {

  public final ConverterActivity activity;

  public ConverterProgressCallback(ConverterActivity activity) {
    this.activity = activity;
  }

}
