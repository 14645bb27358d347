package app.ui;

import pdf.convert.PageRenderTask;
import talderio.converter.ConverterActivity;

public class ConverterResultCallback implements PageRenderTask.RenderListener {

  public final ConverterActivity activity;

  public ConverterResultCallback(ConverterActivity activity) {
    this.activity = activity;
  }

}
