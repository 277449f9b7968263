/*
 * Wraps patient encounter models for querying, and maps encounter reasons between the business
 * configuration, string resources and the UI. Encounters holds Encounter wrappers, each caching a
 * patient account wrapper. Its filters return new Encounters rebuilt from the matching models,
 * chosen either by a Java predicate or by running a Velocity script per encounter. The static
 * lookups scan the configuration's reasons, departments and locations for the first entry whose
 * URI or script key matches. The reason helpers form a round trip: resolveEncounterReasonList
 * builds (code, URI, display string) triplets, resolveEncounterReasonListSpinnerData turns them
 * into spinner entries plus the current selection, and applyEncounterReasonSelection writes a
 * chosen string back to the encounter.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.IDepartment;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterReason;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Encounter utilities
 */
public class EncounterHelper
{
   /**
    * Ordered collection of Encounter wrappers; each filter returns a new instance and leaves this
    * one's list unchanged.
    */
   public static class Encounters implements Iterable<Encounter>
   {
      /**
       * Shared empty collection; the shown methods never add to it, because forEncounterList fills
       * a freshly built instance instead.
       */
      public static final Encounters EMPTY_INSTANCE = new Encounters(java.util.Collections.<IPatientEncounter>emptyList());

      /**
       * Wrappers kept in the order of the source models; sized up front and filled in the
       * constructor.
       */
      private final List<Encounter> encounterList;

      public Encounters(List<? extends IPatientEncounter> models)
      {
         // A null model list yields an empty collection rather than a failure.
         final List<? extends IPatientEncounter> modelCol = Utils.emptyListIfNull(models);
         this.encounterList = new ArrayList<>(modelCol.size());
         for (final IPatientEncounter model : modelCol)
         {
            // Each model gets its own wrapper, so the patient account wrapper is built once per
            // encounter, here.
            this.encounterList.add(new Encounter(model));
         }
      }

      /**
       * Keeps the models for which the predicate returns true, in their original order, and
       * rewraps them in new Encounter objects.
       */
      private Encounters filter(Function<IPatientEncounter,Boolean> predicate)
      {
         final List<IPatientEncounter> filteredModels = new ArrayList<>();

         for (final Encounter ov : this.encounterList)
         {
            boolean result;
            // Function.apply declares Exception, so checked exceptions must be caught here.
            try
            {
               result = predicate.apply(ov.encounter);
            }
            catch (Exception ex)
            {
               // A runtime exception aborts the whole filter, while a checked exception only drops
               // that one encounter as a non-match.
               if (ex instanceof  RuntimeException)
               {
                  throw (RuntimeException)ex;
               }
               else
               {
                  result = false;
               }
            }

            if (result)
            {
               filteredModels.add(ov.encounter);
            }
         }

         // Example: with three encounters where only the second passes, the result has a count of
         // 1 and holds a new wrapper for that model.
         return new Encounters(filteredModels);
      }

      /**
       * Reuses the given wrappers directly instead of rebuilding them from models, so their cached
       * patient accounts are kept.
       */
      public static Encounters forEncounterList(List<Encounter> encounterList)
      {
         // A new empty instance is built here rather than using EMPTY_INSTANCE, so that addAll
         // doesn't change the shared constant.
         final Encounters filtered = new Encounters(java.util.Collections.<IPatientEncounter>emptyList());
         filtered.encounterList.addAll(encounterList);
         return filtered;
      }

      /**
       * Renders the script once per encounter and keeps the encounter only when the output parses
       * as true, so the script must emit exactly "true" (in any case) with no extra text.
       */
      public Encounters filterByScript(String script, final IPerson loggedInPerson)
      {
         // One context is shared across the loop; the per-encounter keys are removed at the end of
         // each pass.
         final VelocityContext scriptContext = new VelocityContext();
         VelocityHelper.addCommonContextObjects(scriptContext, VelocityScriptUtils.class);

         final List<IPatientEncounter> filteredModels = new ArrayList<>();

         // Serves as the principal participant only for encounters that have none of their own,
         // and only when the logged-in person has the prescriber role.
         final IPrescriber deterministicPrescriber = (loggedInPerson != null && loggedInPerson.hasRole(IPerson.Role.Prescriber)
            ? loggedInPerson.asPrescriber() : null);

         for (final Encounter ov : this.encounterList)
         {
            scriptContext.put("encounter", ov);
            // When neither the encounter nor the logged-in person supplies a participant, the key
            // stays unset for this encounter.
            if (ov.getModel().getPrincipalParticipant() != null)
            {
               scriptContext.put("principalParticipant", ov.getModel().getPrincipalParticipant());
            }
            else if (deterministicPrescriber != null)
            {
               scriptContext.put("principalParticipant", deterministicPrescriber);
            }
            PatientAccountHelper.PatientAccount patientAccount = ov.getPatientAccount();
            if (patientAccount != null)
            {
               scriptContext.put("account", patientAccount);
            }
            // Boolean.parseBoolean returns false for null or for any text other than "true", so an
            // empty render drops the encounter.
            String result = VelocityHelper.executeScript(script, "Encounters.filterByScript", scriptContext);
            if (Boolean.parseBoolean(result))
            {
               filteredModels.add(ov.encounter);
            }
            // Without these removals, the account or participant of one encounter would still be
            // visible to the script for a later encounter that lacks one.
            scriptContext.remove("encounter");
            scriptContext.remove("principalParticipant");
            scriptContext.remove("account");
         }

         return new Encounters(filteredModels);
      }

      public Encounters filterByScriptCondition(String condition, final IPerson loggedInPerson)
      {
         // Wraps a bare Velocity condition so that it renders true or false; for the condition
         // "$account" the script becomes "#if ($account)true#{else}false#end". The braced #{else}
         // keeps the directive from merging with the "false" text that follows it.
         return filterByScript("#if (" + condition + ")true#{else}false#end", loggedInPerson);

      }

      public int getCount()
      {
         return this.encounterList.size();
      }

      public List<Encounter> getEncounters()
      {
         // Read-only view over the live list rather than a copy.
         return java.util.Collections.unmodifiableList(this.encounterList);
      }

      @Override
      public Iterator<Encounter> iterator()
      {
         return this.encounterList.iterator();
      }

      @Override
      public String toString()
      {
         return "Encounters{" +
            this.encounterList +
            '}';
      }

      /**
       * Collects the underlying models in order and lets EHRHelper build the combined entry list
       * from them.
       */
      public EHRHelper.EncountersEHREntryList getAllEHREntries()
      {
         final List<IPatientEncounter> models = new ArrayList<>(this.encounterList.size());
         for (final Encounter ov : this.encounterList)
         {
            models.add(ov.encounter);
         }
         return EHRHelper.EncountersEHREntryList.forEncounters(models);
      }

      /**
       * Matches encounters whose start time falls on the same calendar day as day, by comparing
       * both values truncated to the beginning of the day.
       */
      public Encounters filterByStartTimeDay(final Date day)
      {
         // Truncated once, outside the predicate, so each comparison only has to truncate the
         // encounter's start time.
         final Date actualDay = Utils.getBeginningOfDay(day);
         return this.filter(new Function<IPatientEncounter, Boolean>()
         {
            @Override
            public Boolean apply(final IPatientEncounter model)
            {
               return Utils.getBeginningOfDay(model.getStartTime()).equals(actualDay);
            }
         });
      }

      /**
       * Strictly before: an encounter starting exactly at startTime is excluded, as it also is by
       * filterByStartTimeAfter.
       */
      public Encounters filterByStartTimeBefore(final Date startTime)
      {
         final Date actualStartTime = startTime;
         return this.filter(new Function<IPatientEncounter, Boolean>()
         {
            @Override
            public Boolean apply(final IPatientEncounter model)
            {
               return model.getStartTime().before(actualStartTime);
            }
         });
      }

      public Encounters filterByStartTimeAfter(final Date startTime)
      {
         final Date actualStartTime = startTime;
         return this.filter(new Function<IPatientEncounter, Boolean>()
         {
            @Override
            public Boolean apply(final IPatientEncounter model)
            {
               return model.getStartTime().after(actualStartTime);
            }
         });
      }

      /**
       * Concatenates every encounter's invoices into one collection, in encounter order; an
       * encounter with no invoice list contributes nothing.
       */
      public InvoiceHelper.Invoices getInvoices()
      {
         final List allInvoiceModels = new ArrayList<>();
         for (final Encounter encounter : this.encounterList)
         {
            allInvoiceModels.addAll(Utils.emptyListIfNull(encounter.encounter.getInvoices()));
         }
         return new InvoiceHelper.Invoices(allInvoiceModels);
      }
   }

   /**
    * Wraps one encounter model together with a patient account wrapper created once, at
    * construction.
    */
   public static class Encounter
   {
      private final IPatientEncounter encounter;
      /**
       * Null when the model has no patient account; filterByScript then leaves the script's
       * account variable unset.
       */
      private final PatientAccountHelper.PatientAccount patientAccount;

      public Encounter(IPatientEncounter encounter)
      {
         this.encounter = encounter;
         if (encounter.getPatientAccount() != null)
         {
            this.patientAccount = new PatientAccountHelper.PatientAccount(encounter.getPatientAccount());
         }
         else
         {
            this.patientAccount = null;
         }
      }

      public EHRHelper.EHREntryList getEHREntryList()
      {
         return EHRHelper.EHREntryList.forEntries(this.encounter.getEHREntries());
      }

      public EHRHelper.EncounterEHREntryList getEncounterEHREntryList()
      {
         return new EHRHelper.EncounterEHREntryList(this.encounter, true);
      }

      public IPatientEncounter getModel()
      {
         return this.encounter;
      }

      public InvoiceHelper.Invoices getInvoices()
      {
         return new InvoiceHelper.Invoices(this.encounter.getInvoices());
      }

      public PatientAccountHelper.PatientAccount getPatientAccount()
      {
         return this.patientAccount;
      }

      public String getTypeForDisplay(Context context)
      {
         // Delegates to PatientAccountHelper, which turns the encounter type into a label using
         // the context.
         return PatientAccountHelper.buildEncounterType(this.encounter.getType(),  context);
      }

      @Override
      public String toString()
      {
         return "Encounter{" +
            this.encounter.getURI() +
            ", patientAccount=" + this.patientAccount +
            '}';
      }
   }


   /**
    * Lookup matching encounter reason given a URI; returns NULL if not found
    */
   public static IEncounterReason lookupReasonForUri(Uri uri, MedicalBusinessConfigurationAsset config)
   {
      // Linear scan that returns the first reason whose URI equals uri, skipping entries without a
      // URI. It returns null when uri, config or the reason list is missing, or when nothing
      // matches.
      if (uri != null && config != null && !Utils.isEmptyList(config.encounterReasons))
      {
         for (final IEncounterReason er : config.encounterReasons)
         {
            if (er.getURI() != null && er.getURI().equals(uri))
            {
               return er;
            }
         }
      }
      return null;
   }


   /**
    * Lookup matching encounter department given a URI; returns NULL if not found
    */
   public static IDepartment lookupDepartmentForUri(Uri uri, MedicalBusinessConfigurationAsset config)
   {
      // Same first-match scan by URI, over the configured departments.
      if (uri != null && config != null && !Utils.isEmptyList(config.departments))
      {
         for (final IDepartment dept : config.departments)
         {
            if (dept.getURI() != null && dept.getURI().equals(uri))
            {
               return dept;
            }
         }
      }
      return null;
   }


   /**
    * Lookup matching encounter location given a URI; returns NULL if not found
    */
   public static IEncounterLocation lookupLocationForUri(Uri uri, MedicalBusinessConfigurationAsset config)
   {
      // Same first-match scan by URI, over the configured locations.
      if (uri != null && config != null && !Utils.isEmptyList(config.locations))
      {
         for (final IEncounterLocation loc : config.locations)
         {
            if (loc.getURI() != null && loc.getURI().equals(uri))
            {
               return loc;
            }
         }
      }
      return null;
   }


   /**
    * Lookup corresponding encounter reason for a given encounter reason script key; in case of an invalid or missing script key, returns null
    */
   public static IEncounterReason lookupEncounterReasonForScriptKey(String scriptKey, MedicalBusinessConfigurationAsset config)
   {
      // Returns the first reason whose script key equals scriptKey; entries with a null key never
      // match, because equals is called on the non-null argument.
      if (scriptKey != null && config != null && !Utils.isEmptyList(config.encounterReasons))
      {
         for (IEncounterReason reason : config.encounterReasons)
         {
            if (scriptKey.equals(reason.getScriptKey()))
            {
               return reason;
            }
         }
      }
      return null;
   }


   /**
    * Lookup corresponding location for a given location script key; in case of an invalid or missing script key, returns null
    */
   public static IEncounterLocation lookupLocationForScriptKey(String scriptKey, MedicalBusinessConfigurationAsset config)
   {
      if (scriptKey != null && config != null && !Utils.isEmptyList(config.locations))
      {
         for (IEncounterLocation location : config.locations)
         {
            // The first location with an equal script key is returned, so duplicate keys resolve
            // to the earliest entry.
            if (null!=location.getScriptKey()&& scriptKey.equals(location.getScriptKey()))
            {
               return location;
            }
         }
      }
      return null;
   }


   /**
    * Lookup corresponding department for a given department script key; in case of an invalid or missing script key, returns null
    */
   public static IDepartment lookupDepartmentForScriptKey(String scriptKey, MedicalBusinessConfigurationAsset config)
   {
      if (scriptKey != null && config != null && !Utils.isEmptyList(config.departments))
      {
         for (IDepartment department : config.departments)
         {
            // The first department with an equal script key is returned, so duplicate keys resolve
            // to the earliest entry.
            if (null!=department.getScriptKey()&& scriptKey.equals(department.getScriptKey()))
            {
               return department;
            }
         }
      }
      return null;
   }


   /**
    * Lookup corresponding reason for a given reason script key; in case of an invalid or missing script key, returns null
    */
   public static IEncounterReason lookupReasonForScriptKey(String scriptKey, MedicalBusinessConfigurationAsset config)
   {
      // Matches the same reasons as lookupEncounterReasonForScriptKey: the first entry whose
      // script key equals scriptKey.
      if (scriptKey != null && config != null && !Utils.isEmptyList(config.encounterReasons))
      {
         for (IEncounterReason reason : config.encounterReasons)
         {
            if (null!=reason.getScriptKey()&& scriptKey.equals(reason.getScriptKey()))
            {
               return reason;
            }
         }
      }
      return null;
   }


   /**
    * Resolve the given encounter reason URI to a string suitable for presentation by the UI layer
    */
   public static String resolveEncounterReason(IPatientEncounter encounter, MedicalBusinessConfigurationAsset config, Context context)
   {
      // Reads the three reason fields from the encounter and delegates to the overload below.
      return resolveEncounterReason(encounter.getReason(), encounter.getReasonUri(), encounter.getReasonOther(), config, context);
   }


   /**
    * Resolve the given encounter reason URI to a string suitable for presentation by the UI layer
    */
   public static String resolveEncounterReason(IPatientEncounter.Reason enumCode, Uri reasonUri, String reasonOther, MedicalBusinessConfigurationAsset config, Context context)
   {
      // A null code is handled like Other: the reason is custom and comes from the URI or the free
      // text rather than from a resource string.
      if (enumCode == null || enumCode == IPatientEncounter.Reason.Other)
      {
         // When both a URI and configured reasons exist, only a configured name can be returned;
         // reasonOther is not consulted on this path.
         if (reasonUri != null && config != null && !Utils.isEmptyList(config.encounterReasons))
         {
            for (final IEncounterReason er : config.encounterReasons)
            {
               if (reasonUri.equals(er.getURI()))
               {
                  return er.getName();
               }
            }

            // A URI that matches no configured reason yields null, even if reasonOther holds text.
            return null;
         }
         else
         {
            // Example: code Other, URI null and reasonOther "Follow-up" return "Follow-up".
            return reasonOther;
         }
      }
      else
      {
         // Standard codes ignore the URI and the free text and resolve through the string
         // resources.
         return resolveEncounterReasonString(enumCode, context);
      }
   }


   /**
    * List of encounter reason patterns containing string, uri and corresponding enum code if available
    */
   public static List<Triplet<IPatientEncounter.Reason, Uri, String>> resolveEncounterReasonList(final MedicalBusinessConfigurationAsset config, final IPatientEncounter.Type encounterType, final Context context)
   {
      // Stays null until a reason is accepted, which is how the code below detects that the
      // configuration yielded nothing usable.
      List<Triplet<IPatientEncounter.Reason, Uri, String>> list = null;

      if (config != null && !Utils.isEmptyList(config.encounterReasons))
      {
         /**
          * There are named reasons in the config; use these
          */
         for (final IEncounterReason er : config.encounterReasons)
         {
            /**
             * Skip if this is inactive or if the reason has been excluded for this encounter type
             */
            if (Utils.defaultValue(er.isInactive(), false) || (encounterType != null && !Utils.isEmptyList(er.getExcludeForEncounterTypes()) && er.getExcludeForEncounterTypes().contains(encounterType)))
            {
               // An inactive flag of null counts as active, and an exclusion list only applies
               // when an encounter type is given.
               continue;
            }

            IPatientEncounter.Reason code;
            String str;
            // A configured reason mapped to a standard code shows the resource string for that
            // code instead of the configured name.
            if (er.getStandardReason() != null)
            {
               code = er.getStandardReason();
               str = resolveEncounterReasonString(er.getStandardReason(), context);
            }
            else
            {
               // A reason without a standard code is tagged Other and keeps its URI, which is what
               // later identifies it.
               code = IPatientEncounter.Reason.Other;
               str = er.getName();
            }

            if (list == null)
            {
               list = new ArrayList<>();
            }
            list.add(Triplet.with(code, er.getURI(), str));
         }
      }

      // Also reached when the configuration has reasons but every one is inactive or excluded for
      // this encounter type.
      if (list == null)
      {
         /**
          * There are no reasons in the config; use the default list of enumerations here and fabricate URI values for them
          */
         final String[] enumCodeStrings = context.getResources().getStringArray(R.array.array_encounter_reason_enumvalues);
         // The two resource arrays are read in parallel and must have the same length and order;
         // each value entry must be the exact name of a Reason constant, or valueOf throws.
         final String[] resolvedStrings = context.getResources().getStringArray(R.array.array_encounter_reason_displaystrings);
         list = new ArrayList<>(enumCodeStrings.length);
         for (int i=0; i<enumCodeStrings.length; i++)
         {
            IPatientEncounter.Reason code = IPatientEncounter.Reason.valueOf(enumCodeStrings[i]);
            // Each default entry uses the code's own full URI as its URI.
            list.add(Triplet.with(code, code.getFullUri(),resolvedStrings[i]));
         }
      }


      // Never null: the result is either the configured triplets or the resource defaults.
      return list;
   }


   /**
    * Given a list of Encounter Reason Pattern Triplets and an encounter; return a Pair containing an array of displayable Strings for the UI and the current UI selection based on the encounter's Selected Reason data
    */
   public static Pair<String[], String> resolveEncounterReasonListSpinnerData(List<Triplet<IPatientEncounter.Reason, Uri, String>> reasonList, IPatientEncounter encounter)
   {
      // Display strings in list order; the selection returned below is one of these strings, not
      // an index.
      final String[] array = new String[reasonList.size()];
      int i=0;
      for (final Triplet<IPatientEncounter.Reason, Uri, String> tup : reasonList)
      {
         array[i] = tup.getValue2();
         i++;
      }

      // Custom reasons are matched by URI, and standard ones by code.
      if (encounter.getReason() == IPatientEncounter.Reason.Other)
      {
         if (encounter.getReasonUri() != null)
         {
            /**
             * Encounter has a custom reason URI, try to match one in the list
             */
            for (final Triplet<IPatientEncounter.Reason, Uri, String> tup : reasonList)
            {
               if (encounter.getReasonUri().equals(tup.getValue1()))
               {
                  // The first triplet with an equal URI supplies the selected display string.
                  return Pair.with(array, tup.getValue2());
               }
            }

            /**
             * Reason is custom and not found; default to NULL which should ask the user to reselect the reason
             */
         }
         else
         {
            /**
             * NULL encounter reason URI for custom, default to NULL which should ask the user to reselect the reason
             */
         }
      }
      else
      {
         /**
          * Encounter has a standard reason, search for one that matches
          */
         for (final Triplet<IPatientEncounter.Reason, Uri, String> tup : reasonList)
         {
            // The first triplet with the same code wins; an encounter with a null reason matches
            // nothing here, because every triplet built by resolveEncounterReasonList has a
            // non-null code.
            if (encounter.getReason() == tup.getValue0())
            {
               return Pair.with(array, tup.getValue2());
            }
         }
      }

      // The full array is returned with a null selection whenever no entry matched.
      return Pair.with(array,null);
   }


   /**
    * For the given encounter reason code, return the displayable string representation of that code;
    */
   public static String resolveEncounterReasonString(IPatientEncounter.Reason reason, Context context)
   {
      // Custom and missing codes have no resource string; callers take the URI or the free text
      // instead.
      if (reason == null || reason == IPatientEncounter.Reason.Other)
      {
         return null;
      }

      final String enumValue = reason.toString();
      // The resource name comes from the value's toString(); for example, a value printing as X
      // looks up the string resource "text_encounter_reason_X".
      final String key = "text_encounter_reason_" + enumValue;
      final Resources res = context.getResources();
      // getIdentifier returns 0 when no such resource exists, and getString(0) then throws
      // Resources.NotFoundException, so every standard code needs a matching string.
      return context.getString(
         res.getIdentifier(key, "string", context.getPackageName()));
   }


   /**
    * Apply the given encounter reason code, URI, and/or string to the given encounter model
    */
   public static void applyEncounterReasonSelection(IPatientEncounter.Default encounter, String reasonOther, List<Triplet<IPatientEncounter.Reason, Uri, String>> reasonList)
   {
      // reasonOther is the display string that was picked or typed; the first triplet with an
      // equal display string is taken.
      Triplet<IPatientEncounter.Reason, Uri, String> tup = null;
      for (int i=0; i<reasonList.size(); i++)
      {
         if (reasonList.get(i).getValue2().equals(reasonOther))
         {
            tup = reasonList.get(i);
            break;
         }
      }

      IPatientEncounter.Reason reason;
      Uri reasonUri;
      String reasonStr;

      if (tup == null)
      {
         /**
          * Selection not found in the reason list, so its a custom reason
          */
         reason = IPatientEncounter.Reason.Other;
         // Custom text is stored with no URI, so a later spinner lookup for this encounter selects
         // null.
         reasonUri = null;
         reasonStr = reasonOther;
      }
      else
      {
         reason = tup.getValue0();
         reasonUri = tup.getValue1();
         // A list match stores the code and URI and clears the free text, so only one of the two
         // forms is kept.
         reasonStr = null;
      }

      // The setters run only when at least one field differs, so reapplying the current selection
      // leaves the model untouched.
      if (!Utils.areObjectsEqual(reason, encounter.getReason(), true) || !Utils.areObjectsEqual(reasonUri, encounter.getReasonUri(),true) || !Utils.areObjectsEqual(reasonStr, encounter.getReasonOther(), true))
      {
         /**
          * Encounter reason has changed, apply the changes
          */
         encounter.setReason(reason);
         // All three fields are written together, so values left from the previous form are
         // cleared.
         encounter.setReasonUri(reasonUri);
         encounter.setReasonOther(reasonStr);
      }
   }


   /**
    * Return true if the given encounter reason is equivalent to the target
    */
   public static boolean isEncounterReasonEqualTo(IPatientEncounter e, IEncounterReason target)
   {
      // Null inputs, or an encounter without a reason code, are never equal to anything.
      if (e == null || e.getReason() == null || target == null)
      {
         return false;
      }
      else
      if (e.getReason() == IPatientEncounter.Reason.Other)
      {
         // Custom reasons compare by URI; for example, Other with URI u equals any target whose
         // URI is u, whatever its standard code.
         return (e.getReasonUri() != null && e.getReasonUri().equals(target.getURI()));
      }
      else
      {
         // Standard reasons compare by code, so a target with no standard code never matches,
         // because the encounter's code is non-null here.
         return e.getReason() == target.getStandardReason();
      }
   }

   /**
    * Callers use the static helpers and nested types; the protected constructor keeps code outside
    * the package and subclasses from creating instances.
    */
   protected EncounterHelper()
   {
   }
}
